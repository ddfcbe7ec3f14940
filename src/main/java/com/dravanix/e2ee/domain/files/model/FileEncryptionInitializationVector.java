/*
 * Immutable pairing of a chunk offset with the initialization vector for that chunk, built only
 * through from().
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.ChunkOffset;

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
public class FileEncryptionInitializationVector {
    @NonNull
    ChunkOffset chunkOffset;
    @NonNull
    InitializationVector initializationVector;

    /**
     * Performs no validation; a null argument makes the Lombok-generated constructor throw
     * NullPointerException rather than returning an error.
     */
    public static FileEncryptionInitializationVector from(ChunkOffset chunkOffset, InitializationVector initializationVector) {
        return new FileEncryptionInitializationVector(chunkOffset, initializationVector);
    }
}
