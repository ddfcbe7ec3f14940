/*
 * Value type holding an encrypted private key in the V2 format, built only through from(). from()
 * validates the raw string first and returns an Either with either a validation error or the
 * wrapped key.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.domain.commons.model.OptionalError;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassValidationError;

import io.vavr.control.Either;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class EncryptedPrivateKeyV2 {
    @NonNull String encryptedKey;

    public static Either<SecuPassError, EncryptedPrivateKeyV2> from(final String key) {
        Optional<SecuPassV2ValidationErrorCode> validationError = validateKey(key);
        if (OptionalError.hasFailed(validationError)) {
            return Result.fail(SecuPassValidationError.from(OptionalError.getFailure(validationError)));
        }

        return Result.success(new EncryptedPrivateKeyV2(key));
    }


    /**
     * Checks run in order, so null or "" gives ENCRYPTED_PRIVATE_KEY_V2_EMPTY, "abc" gives
     * ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID, and "{SecuPass_v2}abc" passes; the rest of the string
     * is not inspected.
     */
    private static Optional<SecuPassV2ValidationErrorCode> validateKey(final String key) {
        if (key == null || key.isEmpty()) {
            return Optional.of(SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_EMPTY);
        }

        if (!key.startsWith("{SecuPass_v2}")) {
            return Optional.of(SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID);
        }

        return Optional.empty();
    }
}
