/*
 * Event raised when a SecuPass is registered, holding its own time and a SecuPass snapshot. The
 * constructor is private, so now is the only way to build one.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value
public class SecuPassRegistered implements SecuPassEvent {
    /**
     * Drawn fresh for each instance and included in the generated equals, so two events built from
     * identical data still differ in equality.
     */
    private final @NonNull UUID eventId = UUID.randomUUID();

    private final @NonNull UniformPreciseTime when;

    private final @NonNull SecuPass secuPass;

    public UniformPreciseTime getRegisteredAt() {
        return getWhen();
    }

    @Override
    public SecuPassId getSecuPassId() {
        return secuPass.getSecuPassId();
    }

    private SecuPassRegistered(@NonNull UniformPreciseTime when, @NonNull SecuPass secuPass) {
        this.when = when;
        this.secuPass = secuPass;
    }

    public static SecuPassRegistered now(SecuPassId secuPassId,
                                         SecutransferUserId secutransferUserId,
                                         PublicKey publicKey,
                                         EncryptedPrivateKey encryptedPrivateKey,
                                         KeyPairGenerationAlgorithm keyPairGenerationAlgorithm
    ) {
        // UniformPreciseTime.now is called twice, once for the event time and once for the
        // SecuPass createdAt, so the two may differ slightly.
        return new SecuPassRegistered(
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
