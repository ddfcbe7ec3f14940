/*
 * Validated description of how one file is encrypted: its id, the algorithm and a non-empty set of
 * per-chunk initialization vectors. from() checks the input and returns an Either. register() then
 * turns the accepted metadata into a FileEncryptionMetadataRegistered event carrying the same
 * values.
 */
package com.dravanix.e2ee.domain.files.model;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.NO_INITIALIZATION_VECTORS_GIVEN;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.Set;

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
public class FileEncryptionMetadata {
    @NonNull
    FileId fileId;
    @NonNull
    FileEncryptionAlgorithmName algorithmName;
    @NonNull
    Set<FileEncryptionInitializationVector> initializationVectors;

    public static Either<FileKeyEncryptionError, FileEncryptionMetadata> from(
            FileId fileId,
            FileEncryptionAlgorithmName algorithmName,
            Set<FileEncryptionInitializationVector> initializationVectors) {
        // Only the vector set is checked here. A null or empty set fails with
        // NO_INITIALIZATION_VECTORS_GIVEN, while a null fileId or algorithmName still reaches the
        // constructor and throws NullPointerException.
        if ((initializationVectors == null) || (initializationVectors.isEmpty()))
            return Result.fail(FileKeyEncryptionValidationError.from(NO_INITIALIZATION_VECTORS_GIVEN));
        return Result.success(new FileEncryptionMetadata(fileId, algorithmName, initializationVectors));
    }

    /**
     * Passes the same Set reference to the event, so the event and this metadata share one set
     * instance; each call creates a new event with a new id and time.
     */
    public FileEncryptionMetadataRegistered register() {
        return FileEncryptionMetadataRegistered.now(this.fileId, this.algorithmName, this.initializationVectors);
    }
}
