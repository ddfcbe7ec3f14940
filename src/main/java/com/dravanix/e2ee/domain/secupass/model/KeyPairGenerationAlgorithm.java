/*
 * Lists the only accepted key-pair generation setting: RSA_OAEP with a 4096 modulus length and the
 * SHA_512 hash. from accepts a caller's name, modulus length and hash only when all three match
 * that constant, and otherwise returns a validation error.
 */
package com.dravanix.e2ee.domain.secupass.model;

import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_HASH_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_MODULUS_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_NAME_IS_INVALID;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import lombok.Getter;

@Getter
public enum KeyPairGenerationAlgorithm {
    RSA_OAEP(4096, "SHA_512");

    private final int modulusLength;
    private final String hash;

    KeyPairGenerationAlgorithm(int aKeyLength, String aHash) {
        this.modulusLength = aKeyLength;
        this.hash = aHash;
    }

    /**
     * Checks run in the order name, then modulus, then hash, and the first mismatch wins. Input
     * with both a wrong name and a wrong modulus reports only the name error. A null name or hash
     * fails its check, since equals is called on the constant.
     */
    public static Either<SecuPassError, KeyPairGenerationAlgorithm> from(String name, int modulusLength, String hash) {
        if (!RSA_OAEP.name().equals(name)) {
            return Result.fail(SecuPassValidationError.from(KEY_PAIR_GENERATION_ALGORITHM_NAME_IS_INVALID));
        } else if (RSA_OAEP.getModulusLength() != modulusLength) {
            return Result.fail(SecuPassValidationError.from(KEY_PAIR_GENERATION_ALGORITHM_MODULUS_IS_INVALID));
        } else if (!RSA_OAEP.getHash().equals(hash)) {
            return Result.fail(SecuPassValidationError.from(KEY_PAIR_GENERATION_ALGORITHM_HASH_IS_INVALID));
        }

        return Result.success(RSA_OAEP);
    }
}
