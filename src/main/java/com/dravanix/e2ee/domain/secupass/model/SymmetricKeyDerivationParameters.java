/*
 * Holds the salt and iteration count for key derivation, and from accepts only the one fixed
 * iteration count.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SymmetricKeyDerivationParameters {

    public static final int NUMBER_OF_REQUIRED_ITERATIONS = 500000;

    @NonNull
    Salt salt;

    int iterations;

    public static Either<SecuPassError, SymmetricKeyDerivationParameters> from(
            final Salt salt,
            final int iterations
    ) {

        // This is an exact match, not a minimum: 499999 and 500001 both fail with
        // SYMMETRIC_KEY_DERIVATION_PARAMETERS_TOO_LESS_ITERATIONS, and only 500000 passes.
        if (NUMBER_OF_REQUIRED_ITERATIONS != iterations) {

            return Result.fail(SecuPassValidationError.from(
                    SecuPassValidationErrorCode.SYMMETRIC_KEY_DERIVATION_PARAMETERS_TOO_LESS_ITERATIONS));
        }

        // A null salt throws NullPointerException here rather than returning a failure.
        return Result.success(new SymmetricKeyDerivationParameters(salt, iterations));
    }
}
