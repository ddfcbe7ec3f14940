/*
 * Lookup and event-applying contract for file encryption metadata: callers check existence by
 * file, fetch by many files, or hand over an event and get back the resulting metadata.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;

import java.util.Collection;
import java.util.List;

/**
 * This interface defines the contract for services that provide access to file encryption metadata.
 * It also contains the trigger logic when events on {@linkplain FileEncryptionMetadata} happen - FileEncryptionMetadataEvent.
 */
public interface FileEncryptionMetadatas {

  boolean existsByFileId(FileId fileId);

  List<FileEncryptionMetadata> findBy(Collection<FileId> fileIds);

  /**
   * RegisterFileEncryptionMetaData returns this method's result, not the metadata it was given.
   */
  FileEncryptionMetadata trigger(FileEncryptionMetadataEvent fileEncryptionMetadataEvent);
}
