/*
 * Marks the events a domain publishes to the other parts of the program.
 */
package com.dravanix.domain.commons.model;

public interface DomainEvent {
}
