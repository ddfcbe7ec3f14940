/*
 * Pairs a key derivation function with its parameters, and construction goes only through from,
 * which returns an Either.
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
public class SymmetricKeyDerivation {

    @NonNull
    SymmetricKeyDerivationFunction function;

    @NonNull
    SymmetricKeyDerivationParameters parameters;

    public static Either<SecuPassError, SymmetricKeyDerivation> from(
            final SymmetricKeyDerivationFunction function,
            final SymmetricKeyDerivationParameters parameters
    ) {

        // Always the success side, and a null argument throws NullPointerException from the
        // constructor instead of yielding a SecuPassError.
        return Result.success(new SymmetricKeyDerivation(function, parameters));
    }
}
