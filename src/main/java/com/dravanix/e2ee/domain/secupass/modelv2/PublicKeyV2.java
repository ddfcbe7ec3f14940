/*
 * Value type for a V2 public key in PEM-style text, built through from(). from() checks the begin
 * and end markers and returns either a validation error or the key, stored exactly as given.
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
public class PublicKeyV2 {

    @NonNull String key;

    public static final String SECU_PASS_V2_BEGIN_PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----";
    public static final String SECU_PASS_V2_END_PUBLIC_KEY = "-----END PUBLIC KEY-----";

    /**
     * The null and empty check comes first, so the marker checks never see a null string.
     */
    public static Either<SecuPassError, PublicKeyV2> from(final String key) {
        if (key == null || key.isEmpty()) {
            return Result.fail(SecuPassValidationError.from(SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_IS_BLANK));
        }

        // The begin marker is tested on the untrimmed string, so leading whitespace fails, while
        // the end test trims first; a key ending in "-----END PUBLIC KEY-----\n" therefore passes.
        if (!key.startsWith(SECU_PASS_V2_BEGIN_PUBLIC_KEY)) {
            return Result.fail(SecuPassValidationError.from(SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_BEGIN_IS_INVALID));
        }

        if (!key.trim().endsWith(SECU_PASS_V2_END_PUBLIC_KEY)) {
            return Result.fail(SecuPassValidationError.from(SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_END_IS_INVALID));
        }

        return Result.success(new PublicKeyV2(key));
    }
}
