/*
 * Builds the immutable GraphQL form of a SecuPass domain object. It flattens the identifier
 * wrappers into a UUID and a user-id string, and hands the key and algorithm fields to their own
 * view factories. Two factories share the private constructor. One exposes the encrypted private
 * key; the other passes null for it and carries only the id, user id, public key and algorithm.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SecuPass;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassGraphQlView {

    @NonNull
    UUID                               id;
    @NonNull
    String                             userId;
    @NonNull
    PublicKeyGraphQlView               publicKey;
    /**
     * This is the only field without a null check, which is why the undisclosed factory may pass
     * null here. Every other field makes the Lombok-generated constructor throw
     * NullPointerException when given null.
     */
    EncryptedPrivateKeyGraphQlView     encryptedPrivateKey;
    @NonNull
    KeyPairGenerationAlgorithmGraphQlView keyPairGenerationAlgorithm;

    public static SecuPassGraphQlView from(final SecuPass secuPass) {
        return new SecuPassGraphQlView(secuPass.getSecuPassId().getId(),
                                       secuPass.getSecutransferUserId().getId().toString(),
                                       PublicKeyGraphQlView.from(secuPass.getPublicKey()),
                                       EncryptedPrivateKeyGraphQlView.from(secuPass.getEncryptedPrivateKey()),
                                       KeyPairGenerationAlgorithmGraphQlView
                                               .from(secuPass.getKeyPairGenerationAlgorithm()));
    }

    public static SecuPassGraphQlView getUndisclosedSecuPassGraphQlView(final SecuPass secuPass) {

        return new SecuPassGraphQlView(secuPass.getSecuPassId().getId(),
                                       secuPass.getSecutransferUserId().getId().toString(),
                                       PublicKeyGraphQlView.from(secuPass.getPublicKey()),
                                       null,
                                       KeyPairGenerationAlgorithmGraphQlView
                                               .from(secuPass.getKeyPairGenerationAlgorithm()));
    }
}
