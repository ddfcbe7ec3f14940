/*
 * Immutable GraphQL projection of a key pair generation algorithm, built only through from.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.KeyPairGenerationAlgorithm;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class KeyPairGenerationAlgorithmGraphQlView {
    @NonNull
    String name;

    int modulusLength;

    @NonNull
    String hash;

    public static KeyPairGenerationAlgorithmGraphQlView from(KeyPairGenerationAlgorithm keyPairGenerationAlgorithm) {
        // The name comes from name() and the hash from getHash(); @NonNull makes construction
        // throw if either is null, and modulusLength is copied as is.
        return new KeyPairGenerationAlgorithmGraphQlView(keyPairGenerationAlgorithm.name(),
                keyPairGenerationAlgorithm.getModulusLength(), keyPairGenerationAlgorithm.getHash());
    }
}
