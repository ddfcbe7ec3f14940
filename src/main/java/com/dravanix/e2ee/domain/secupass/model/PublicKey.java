/*
 * Holds a public key as a list of bytes, created only through from, which rejects missing keys and
 * keys of the wrong size with a failed Either.
 */
package com.dravanix.e2ee.domain.secupass.model;

import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.PUBLIC_KEY_IS_BLANK;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.PUBLIC_KEY_IS_INVALID;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class PublicKey {

    @NonNull
    List<Byte> key;

    public static Either<SecuPassError, PublicKey> from(List<Byte> key) {
        // Null and empty both map to PUBLIC_KEY_IS_BLANK. Any length other than exactly 550 gives
        // PUBLIC_KEY_IS_INVALID, so 549 or 551 bytes fail.
        if (key == null || key.isEmpty()) {
            return Result.fail(SecuPassValidationError.from(PUBLIC_KEY_IS_BLANK));
        } else if (key.size() != 550) {
            return Result.fail(SecuPassValidationError.from(PUBLIC_KEY_IS_INVALID));
        }

        return Result.success(new PublicKey(key));
    }
}
