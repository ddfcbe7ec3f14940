/*
 * Flattens a PrivateKeyEncryption into an immutable GraphQL view: the algorithm enum becomes its
 * constant name as a string, and the parameters and key derivation are converted by their own view
 * factories. The private constructor leaves from as the only way to build one.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryption;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * GraphQl view for {@link com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryption}.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PrivateKeyEncryptionGraphQlView {

    @NonNull String algorithm;
    @NonNull PrivateKeyEncryptionParametersGraphQlView parameters;
    @NonNull SymmetricKeyDerivationGraphQlView symmetricKeyDerivation;

    public static PrivateKeyEncryptionGraphQlView from(PrivateKeyEncryption privateKeyEncryption) {
        return new PrivateKeyEncryptionGraphQlView(
                privateKeyEncryption.getAlgorithm().name(),
                PrivateKeyEncryptionParametersGraphQlView.from(privateKeyEncryption.getParameters()),
                SymmetricKeyDerivationGraphQlView.from(privateKeyEncryption.getSymmetricKeyDerivation()));
    }
}
