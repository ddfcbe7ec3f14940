/*
 * Event recording that a SecuPassX was reset, holding the whole pair plus a random event id and
 * the creation time, and the generated static now takes only secuPassX.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;

@Value(staticConstructor = "now")
@EqualsAndHashCode
@ToString
public class SecuPassXReset implements SecuPassXEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when = UniformPreciseTime.now();

    @NonNull
    SecuPassX secuPassX;
}
