/*
 * Event recording that a SecuPass and its SecuPassV2 were registered, stamped with a random id and
 * the creation time.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;

/**
 * The static now takes only the two passes, because eventId and when are filled at creation, and
 * equality includes both of them.
 */
@Value(staticConstructor = "now")
@EqualsAndHashCode
@ToString
public class SecuPassXRegistered implements SecuPassXEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when = UniformPreciseTime.now();

    @NonNull
    SecuPass secuPass;

    @NonNull
    SecuPassV2 secuPassV2;

    /**
     * Converts to the SecuPass-only registered event, and secuPassV2 is not carried over.
     */
    public SecuPassRegistered now() {
        return SecuPassRegistered.now(
                secuPass.getSecuPassId(),
                secuPass.getSecutransferUserId(),
                secuPass.getPublicKey(),
                secuPass.getEncryptedPrivateKey(),
                secuPass.getKeyPairGenerationAlgorithm()
        );
    }
}
