/*
 * Common view of events about a file's encryption metadata, exposing the file id, algorithm and
 * vectors, and deriving the aggregate id from the file.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.DomainEvent;
import com.dravanix.domain.commons.model.FileId;

import java.util.Set;
import java.util.UUID;

public interface FileEncryptionMetadataEvent extends DomainEvent {
    FileId getFileId();

    FileEncryptionAlgorithmName getAlgorithmName();

    Set<FileEncryptionInitializationVector> getInitializationVectors();

    /**
     * Events for one file share the file's UUID as their aggregate id, so they group under the
     * same aggregate.
     */
    public default UUID getAggregateId() {
        return getFileId().getId();
    }
}
