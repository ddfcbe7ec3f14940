/*
 * Holds the wrapping format and initialization vector, built only through from, which checks the
 * vector before constructing the value.
 */
package com.dravanix.e2ee.domain.secupass.model;

import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.INITIALIZATION_VECTOR_IS_INVALID;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class PrivateKeyEncryptionParameters {

    @NonNull
    PrivateKeyWrappingFormat format;
    @NonNull
    List<Byte> initializationVector;

    public static Either<SecuPassError, PrivateKeyEncryptionParameters> from(
        PrivateKeyWrappingFormat format,
        List<Byte> initializationVector
    ) {
        // The vector must be non-empty, hold no null entries and be at least 12 bytes long: 11
        // bytes fail, 12 or more pass. A null list throws NullPointerException at isEmpty, and the
        // format is not checked.
        return initializationVector.isEmpty() || initializationVector.contains(null) || initializationVector.size() < 12
            ? Result.fail(SecuPassValidationError.from(INITIALIZATION_VECTOR_IS_INVALID))
            : Result.success(new PrivateKeyEncryptionParameters(format, initializationVector));
    }
}
