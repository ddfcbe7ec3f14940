/*
 * Holds a salt as a list of bytes, created only through from, which rejects a null or empty list.
 */
package com.dravanix.e2ee.domain.secupass.model;

import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class Salt {

    @NonNull
    List<Byte> bytes;

    public static Either<SecuPassError, Salt> from(List<Byte> bytes) {
        // Any non-empty length is accepted, so a one-byte list passes, and null elements are not
        // checked. Null and empty share ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID.
        if (bytes == null || bytes.isEmpty()) {
            return Result.fail(SecuPassValidationError.from(ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID));
        }

        return Result.success(new Salt(bytes));
    }
}
