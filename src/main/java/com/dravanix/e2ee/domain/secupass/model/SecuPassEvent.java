/*
 * Makes every SecuPass event expose its SecuPass and id, and derives the event's aggregate id from
 * the UUID inside that id.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.DomainEvent;

import java.util.UUID;

/**
 * All SecuPass specific events define the relating secuPassId and SecuPass
 */
public interface SecuPassEvent extends DomainEvent {
    SecuPassId getSecuPassId();

    SecuPass getSecuPass();

    default UUID getAggregateId() {
        return getSecuPassId().getId();
    }
}
