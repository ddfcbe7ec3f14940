/*
 * A point in time in microsecond precision, the precision PostgreSQL keeps, so a stored time comes
 * back equal to the one that was written.
 */
package com.dravanix.domain.commons.model;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class UniformPreciseTime {

    @NonNull
    Instant time;

    public static UniformPreciseTime now() {
        return from(Instant.now());
    }

    public static UniformPreciseTime from(@NonNull Instant time) {
        return new UniformPreciseTime(time.truncatedTo(ChronoUnit.MICROS));
    }
}
