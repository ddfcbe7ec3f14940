/*
 * GraphQL view of a SecuTransfer user; the e2ee domain adds its secuPass and hasSecuPass fields.
 */
package com.dravanix.user.domain.user.graphql;

import com.dravanix.user.domain.user.model.SecutransferUser;

import lombok.NonNull;
import lombok.Value;

@Value
public class SecutransferUserGraphQlView {

    @NonNull
    String id;

    public static SecutransferUserGraphQlView from(SecutransferUser secutransferUser) {
        return new SecutransferUserGraphQlView(secutransferUser.getId().getId().toString());
    }
}
