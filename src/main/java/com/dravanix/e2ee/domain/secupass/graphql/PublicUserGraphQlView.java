/*
 * Builds the view one user gets of another: the owner's id as a string plus only the public part
 * of their SecuPass.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SecuPass;

import lombok.NonNull;
import lombok.Value;

/**
 * GraphQl view for a publicly available user viewing other users.
 */
@Value
public class PublicUserGraphQlView {

    @NonNull
    String id;

    PublicSecuPassGraphQlView secuPass;

    /**
     * The id comes from the UUID inside the SecuPass's SecutransferUserId, and toString renders it
     * in the standard hyphenated UUID form.
     */
    public static PublicUserGraphQlView from(SecuPass secuPass) {
        return new PublicUserGraphQlView(
                secuPass.getSecutransferUserId().getId().toString(),
                PublicSecuPassGraphQlView.from(secuPass.getPublicKey()));
    }
}
