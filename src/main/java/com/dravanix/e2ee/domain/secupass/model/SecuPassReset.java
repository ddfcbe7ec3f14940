/*
 * Event raised when a SecuPass is reset. It mirrors the registered event, pairing a random event
 * id and a timestamp with a SecuPass rebuilt from the given fields.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value
public class SecuPassReset implements SecuPassEvent {
    private @NonNull final UUID eventId = UUID.randomUUID();

    private @NonNull final UniformPreciseTime when;

    private @NonNull final SecuPass secuPass;

    @Override
    public SecuPassId getSecuPassId() {
        return secuPass.getSecuPassId();
    }

    /**
     * Private, so callers must go through now; null arguments throw NullPointerException from the
     * Lombok checks.
     */
    private SecuPassReset(@NonNull UniformPreciseTime when, @NonNull SecuPass secuPass) {
        this.when = when;
        this.secuPass = secuPass;
    }

    public static SecuPassReset now(SecuPassId secuPassId,
                                    SecutransferUserId secutransferUserId,
                                    PublicKey publicKey,
                                    EncryptedPrivateKey encryptedPrivateKey,
                                    KeyPairGenerationAlgorithm keyPairGenerationAlgorithm
    ) {
        // The event time and the new SecuPass's createdAt come from two separate now calls and
        // need not be identical.
        return new SecuPassReset(
                UniformPreciseTime.now(),
                SecuPass.from(
                        UniformPreciseTime.now(),
                        secuPassId,
                        secutransferUserId,
                        publicKey,
                        encryptedPrivateKey,
                        keyPairGenerationAlgorithm
                )
        );
    }
}
