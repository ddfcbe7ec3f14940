/*
 * Registers encryption metadata for a file only when none exists for that file yet. It then turns
 * the metadata into a registration event and lets the repository apply it.
 */
package com.dravanix.e2ee.domain.files.model;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.FILE_METADATA_ALREADY_EXISTS;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RegisterFileEncryptionMetaData {

  private final FileEncryptionMetadatas fileEncryptionMetadatas;

  public Either<FileKeyEncryptionError, FileEncryptionMetadata> register(FileEncryptionMetadata fileEncryptionMetadata) {
    // only one encryption metadata may exist per fileId
    if (fileEncryptionMetadatas.existsByFileId(fileEncryptionMetadata.getFileId())) {
      return Result.fail(FileKeyEncryptionValidationError.from(FILE_METADATA_ALREADY_EXISTS));
    }

    // Because the existence check runs first, no registration event is created for a duplicate.
    FileEncryptionMetadataRegistered registered = fileEncryptionMetadata.register();
    return Result.success(fileEncryptionMetadatas.trigger(registered));
  }

}
