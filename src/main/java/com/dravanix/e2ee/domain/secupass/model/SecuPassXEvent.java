/*
 * Marks SecuPassX events as domain events, and by default each call returns a new random UUID as
 * the aggregate id.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.DomainEvent;

import java.util.UUID;

public interface SecuPassXEvent extends DomainEvent {
    default UUID getAggregateId() {
        return UUID.randomUUID();
    }
}
