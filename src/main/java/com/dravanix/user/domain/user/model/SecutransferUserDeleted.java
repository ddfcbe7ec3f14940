/*
 * Event published by the user domain once a user has been deleted.
 */
package com.dravanix.user.domain.user.model;

import com.dravanix.domain.commons.model.DomainEvent;

import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "now")
public class SecutransferUserDeleted implements DomainEvent {

    @NonNull
    UUID secutransferUserId;
}
