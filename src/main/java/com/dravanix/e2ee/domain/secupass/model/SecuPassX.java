/*
 * Pairs a SecuPass with a SecuPassV2 and derives registration or reset events from them, and the
 * static from factory rejects nulls.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import lombok.NonNull;
import lombok.Value;

@Value(staticConstructor = "from")
public class SecuPassX {

    @NonNull
    SecuPass secuPass;

    @NonNull
    SecuPassV2 secuPassV2;

    /**
     * The registered event receives both passes, not this wrapper.
     */
    public SecuPassXRegistered register() {
        return SecuPassXRegistered.now(secuPass, secuPassV2);
    }

    public SecuPassXReset reset() {
        return SecuPassXReset.now(this);
    }

    /**
     * Builds a SecuPass through SecuPass.from, using the six values of the held pass.
     */
    public SecuPass get() {
        return SecuPass.from(
                secuPass.getCreatedAt(),
                secuPass.getSecuPassId(),
                secuPass.getSecutransferUserId(),
                secuPass.getPublicKey(),
                secuPass.getEncryptedPrivateKey(),
                secuPass.getKeyPairGenerationAlgorithm()
        );
    }
}
