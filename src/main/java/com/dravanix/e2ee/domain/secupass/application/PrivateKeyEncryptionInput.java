/*
 * Mutable Lombok data holder grouping how a private key is encrypted: the algorithm, its
 * parameters and the settings for deriving the symmetric key.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionAlgorithm;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PrivateKeyEncryptionInput {

    @NonNull
    PrivateKeyEncryptionAlgorithm algorithm;

    @NonNull
    PrivateKeyEncryptionParametersInput parameters;

    @NonNull
    SymmetricKeyDerivationInput symmetricKeyDerivation;
}
