/*
 * Immutable event recording that a file's encryption metadata was registered, normally produced by
 * FileEncryptionMetadata.register(). It holds the file id, algorithm and initialization vectors. A
 * random event id and the creation time are added through field initializers, so they are not
 * constructor arguments.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.UniformPreciseTime;

import java.util.Set;
import java.util.UUID;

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
public class FileEncryptionMetadataRegistered implements FileEncryptionMetadataEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when = UniformPreciseTime.now();

    @NonNull
    FileId fileId;

    @NonNull
    FileEncryptionAlgorithmName algorithmName;

    @NonNull
    Set<FileEncryptionInitializationVector> initializationVectors;

    public static FileEncryptionMetadataRegistered now(FileId fileId, FileEncryptionAlgorithmName algorithmName, Set<FileEncryptionInitializationVector> initializationVectors) {
        return new FileEncryptionMetadataRegistered(fileId, algorithmName, initializationVectors);
    }
}
