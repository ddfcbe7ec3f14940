/*
 * A SecuTransfer user, as far as the other domains need to know it: its id.
 */
package com.dravanix.user.domain.user.model;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "from")
public class SecutransferUser {

    @NonNull
    SecutransferUserId id;
}
