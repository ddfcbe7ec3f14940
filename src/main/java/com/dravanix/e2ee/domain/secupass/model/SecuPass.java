/*
 * Holds one SecuPass as an immutable value: a user id tied to a public key, its encrypted private
 * key and the key pair algorithm, stamped with a creation time and identified by a SecuPassId.
 * Instances come only from the static factory, since the constructor is private. Every field is
 * null-checked, so a null argument throws NullPointerException. register() and reset() turn the
 * value into the matching domain event.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * This class represents the core data of a SecuPass:
 * a SecuTransfer user together with a key pair and its encrypted private key
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPass {
    private final @NonNull UniformPreciseTime createdAt;

    /**
     * The main identifier
     */
    private final @NonNull SecuPassId secuPassId;

    private final @NonNull SecutransferUserId secutransferUserId;

    private final @NonNull PublicKey publicKey;

    private final @NonNull EncryptedPrivateKey encryptedPrivateKey;

    private final @NonNull KeyPairGenerationAlgorithm keyPairGenerationAlgorithm;

    /**
     * Creates a SecuPass
     */
    public static SecuPass from(UniformPreciseTime createdAt,
                                SecuPassId secuPassId,
                                SecutransferUserId secutransferUserId,
                                PublicKey publicKey,
                                EncryptedPrivateKey encryptedPrivateKey,
                                KeyPairGenerationAlgorithm keyPairGenerationAlgorithm
    ) {
        return new SecuPass(
                createdAt,
                secuPassId,
                secutransferUserId,
                publicKey,
                encryptedPrivateKey,
                keyPairGenerationAlgorithm
        );
    }

    /**
     * Creates an SecuPassReset event from this SecuPass
     */
    public SecuPassReset reset() {
        // The event wraps a new SecuPass built from these fields, whose createdAt is the time of
        // this call rather than this instance's createdAt.
        return SecuPassReset.now(
                secuPassId,
                secutransferUserId,
                publicKey,
                encryptedPrivateKey,
                keyPairGenerationAlgorithm
        );
    }

    /**
     * Creates an SecuPassRegistered event from this SecuPass
     */
    public SecuPassRegistered register() {
        // As with reset, the registered event holds a rebuilt SecuPass stamped now, and this
        // instance's createdAt is dropped.
        return SecuPassRegistered.now(
                secuPassId,
                secutransferUserId,
                publicKey,
                encryptedPrivateKey,
                keyPairGenerationAlgorithm
        );
    }
}
