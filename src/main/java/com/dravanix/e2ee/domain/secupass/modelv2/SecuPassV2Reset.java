/*
 * Immutable event recording that a SecuPassV2 was reset, carrying the whole aggregate.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.domain.commons.model.UniformPreciseTime;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassV2Reset implements SecuPassV2Event {

    /**
     * The id and timestamp are set at construction, so now() gives every reset its own identity
     * and time.
     */
    @NonNull UUID eventId = UUID.randomUUID();
    @NonNull UniformPreciseTime when = UniformPreciseTime.now();
    @NonNull SecuPassV2 secuPassV2;

    public static SecuPassV2Reset now(final SecuPassV2 secuPassV2) {
        return new SecuPassV2Reset(secuPassV2);
    }
}
