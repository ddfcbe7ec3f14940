/*
 * Hands domain events to Spring's ApplicationEventPublisher, so every @EventListener bean of the
 * program receives them.
 */
package com.dravanix.domain.commons.infrastructure;

import com.dravanix.domain.commons.model.DomainEvent;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DomainEventPublisher {
    private final ApplicationEventPublisher applicationEventPublisher;

    public void publish(DomainEvent domainEvent) {
        applicationEventPublisher.publishEvent(domainEvent);
    }
}
