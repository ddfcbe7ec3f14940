/*
 * Contract for events about a SecuPassV2 aggregate. The default methods take the owner and
 * aggregate id from the carried aggregate.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.domain.commons.model.DomainEvent;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.UUID;

public interface SecuPassV2Event extends DomainEvent {
    SecuPassV2 getSecuPassV2();

    default SecutransferUserId getSecuPassOwnerId() {
        return getSecuPassV2().getSecutransferUserId();
    }

    /**
     * The aggregate id is the owning user's id, so all events for one user share it.
     */
    default UUID getAggregateId() {
        return getSecuPassOwnerId().getId();
    }
}
