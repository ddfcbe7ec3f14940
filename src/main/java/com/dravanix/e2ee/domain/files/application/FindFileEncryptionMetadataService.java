/*
 * Looks up file encryption metadata by file id. Collection queries go straight to the
 * FileEncryptionMetadatas store, and single-id queries are answered through the same path.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadatas;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class FindFileEncryptionMetadataService {
    private final FileEncryptionMetadatas fileEncryptionMetadatas;

    public List<FileEncryptionMetadata> findBy(Collection<FileId> fileIds) {
        return fileEncryptionMetadatas.findBy(fileIds);
    }

    /**
     * Wraps the id in a one-element set and returns the first hit, or empty when there is none.
     * Set.of rejects a null id with NullPointerException.
     */
    public Optional<FileEncryptionMetadata> findBy(FileId fileId) {
        var fileEncryptionMetadatas = findBy(Set.of(fileId));

        if (fileEncryptionMetadatas.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(fileEncryptionMetadatas.get(0));
    }
}
