/*
 * Groups the algorithm, parameters and key-derivation settings for private key encryption into one
 * immutable value, which EncryptedPrivateKey carries.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class PrivateKeyEncryption {

    @NonNull
    PrivateKeyEncryptionAlgorithm algorithm;
    @NonNull
    PrivateKeyEncryptionParameters parameters;
    @NonNull
    SymmetricKeyDerivation symmetricKeyDerivation;

    public static Either<SecuPassError, PrivateKeyEncryption> from(
        PrivateKeyEncryptionAlgorithm algorithm,
        PrivateKeyEncryptionParameters parameters,
        SymmetricKeyDerivation symmetricKeyDerivation
    ) {
        // Nothing is validated here, so a non-null set of arguments always gives success. A null
        // argument makes the generated constructor throw NullPointerException instead.
        return Result.success(new PrivateKeyEncryption(algorithm, parameters, symmetricKeyDerivation));
    }
}
