/*
 * Aggregate joining a user id with that user's V2 public key, encrypted private key and salt. It
 * adds no checks of its own beyond non-null, relying on each part's own factory for validation.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.user.domain.user.model.SecutransferUserId;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassV2 {
    @NonNull SecutransferUserId secutransferUserId;
    @NonNull PublicKeyV2 publicKey;
    @NonNull EncryptedPrivateKeyV2 encryptedPrivateKey;
    @NonNull SaltV2 salt;

    public static SecuPassV2 from(final SecutransferUserId secutransferUserId,
                                  final PublicKeyV2 publicKey,
                                  final EncryptedPrivateKeyV2 encryptedPrivateKey,
                                  final SaltV2 salt) {
        return new SecuPassV2(secutransferUserId, publicKey, encryptedPrivateKey, salt);
    }

    /**
     * Only builds the reset event for this aggregate; it changes no state itself.
     */
    public SecuPassV2Reset reset() {
        return SecuPassV2Reset.now(this);
    }
}
