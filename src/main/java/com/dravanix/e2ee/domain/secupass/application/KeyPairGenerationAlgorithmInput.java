/*
 * Mutable Lombok data holder for key pair generation settings: an algorithm name, a modulus length
 * and a hash name.
 */
package com.dravanix.e2ee.domain.secupass.application;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class KeyPairGenerationAlgorithmInput {

    @NonNull
    String name;

    /**
     * Primitive, so it defaults to 0 and gets no null check.
     */
    int modulusLength;

    @NonNull
    String hash;
}
