/*
 * Identifies a SecuTransfer user by its UUID.
 */
package com.dravanix.user.domain.user.model;

import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "from")
public class SecutransferUserId {

    @NonNull
    UUID id;
}
