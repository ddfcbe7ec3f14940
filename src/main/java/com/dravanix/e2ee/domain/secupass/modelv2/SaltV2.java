/*
 * Value type for the V2 salt, built through from(), which returns either a validation error or the
 * wrapped salt.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassValidationError;

import io.vavr.control.Either;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SaltV2 {
    @NonNull String salt;

    public static Either<SecuPassError, SaltV2> from(final String salt) {
        // Only null and "" are rejected, so a whitespace-only salt such as " " is accepted.
        if (salt == null || salt.isEmpty()) {
            return Result.fail(SecuPassValidationError.from(SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_SALT_IS_INVALID));
        }

        return Result.success(new SaltV2(salt));
    }
}
