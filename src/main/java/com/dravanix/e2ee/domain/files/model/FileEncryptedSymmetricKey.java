/*
 * Validated wrapper for an encrypted symmetric key held as a list of bytes. from() is the only way
 * to build it and reports a bad key as an error value instead of throwing.
 */
package com.dravanix.e2ee.domain.files.model;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.FILE_ENCRYPTED_KEY_IS_EMPTY;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class FileEncryptedSymmetricKey {

    @NonNull
    List<Byte> key;

    public static Either<FileKeyEncryptionError, FileEncryptedSymmetricKey> from(List<Byte> key) {
        // Null and empty input both yield FILE_ENCRYPTED_KEY_IS_EMPTY on the error side of the
        // Either, so the constructor's @NonNull check never sees null from here.
        if ((key == null) || (key.isEmpty()))
            return Result.fail(FileKeyEncryptionValidationError.from(FILE_ENCRYPTED_KEY_IS_EMPTY));
        return Result.success(new FileEncryptedSymmetricKey(key));
    }
}
