/*
 * Names a key derivation function by algorithm and hash, both enums with one constant each, built
 * only through the Either-returning from.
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
public class SymmetricKeyDerivationFunction {

    @NonNull
    SymmetricKeyDerivationFunctionName name;

    @NonNull
    SymmetricKeyDerivationFunctionHash hash;

    public static Either<SecuPassError, SymmetricKeyDerivationFunction> from(
            final SymmetricKeyDerivationFunctionName name,
            final SymmetricKeyDerivationFunctionHash hash
    ) {

        // No validation is done, so every non-null pair succeeds and nulls throw
        // NullPointerException.
        return Result.success(new SymmetricKeyDerivationFunction(name, hash));
    }

}
