/*
 * Unit tests for the validating factories of an initialization vector and of file encryption
 * metadata. Each factory returns an either-style result: a failure exposes its error code through
 * getLeft().getReason(), and a success is read with get() or checked with isRight(). Together the
 * cases pin the vector rules (non-empty, at least twelve bytes, not all the same byte) and require
 * the metadata to hold at least one vector.
 */
package com.dravanix.e2ee.domain.files.model;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_IS_EMPTY;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_IS_TOO_SHORT;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_LACKS_ENTROPY;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.NO_INITIALIZATION_VECTORS_GIVEN;
import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.domain.commons.model.ChunkOffset;
import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.Inputs;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FileEncryptionMetadataTest {

    @Test
    void initializationVectorNeedsTwelveBytesThatDiffer() {
        assertThat(InitializationVector.from(List.of()).getLeft().getReason()).isEqualTo(INITIALIZATION_VECTOR_IS_EMPTY);
        // Eleven bytes are one short of the twelve the vector needs.
        assertThat(InitializationVector.from(Inputs.bytes(11, 0)).getLeft().getReason()).isEqualTo(INITIALIZATION_VECTOR_IS_TOO_SHORT);
        // Twelve bytes pass the length check, but because every byte is the same the factory
        // reports missing entropy.
        assertThat(InitializationVector.from(Inputs.sameBytes(12)).getLeft().getReason()).isEqualTo(INITIALIZATION_VECTOR_LACKS_ENTROPY);
        // Twelve bytes from Inputs.bytes meet all three rules and are accepted.
        assertThat(InitializationVector.from(Inputs.bytes(12, 0)).isRight()).isTrue();
    }

    @Test
    void metadataNeedsAtLeastOneInitializationVector() {
        var fileId = FileId.from(UUID.randomUUID());
        assertThat(FileEncryptionMetadata.from(fileId, FileEncryptionAlgorithmName.AES_GCM, Set.of()).getLeft().getReason())
                .isEqualTo(NO_INITIALIZATION_VECTORS_GIVEN);
        // The chunk offset factory is validated too, so the vector is assembled from two unwrapped
        // successful results.
        var vector = FileEncryptionInitializationVector.from(ChunkOffset.from(0L).get(), InitializationVector.from(Inputs.bytes(12, 0)).get());
        // With one vector the metadata is accepted, and that exact vector comes back unchanged.
        assertThat(FileEncryptionMetadata.from(fileId, FileEncryptionAlgorithmName.AES_GCM, Set.of(vector)).get().getInitializationVectors())
                .containsExactly(vector);
    }
}
