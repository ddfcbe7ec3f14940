/*
 * Immutable error carrying a single code, created only through the factory because the constructor
 * is private.
 */
package com.dravanix.e2ee.domain.files.model;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

/**
 * Represents a validation error that can occur during key encryption operations.
 */
@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class FileKeyEncryptionValidationError implements FileKeyEncryptionError {

  @NonNull
  FileKeyEncryptionErrorCode reason;

  /**
   * Lombok's NonNull on the field makes a null reason throw NullPointerException here rather than
   * producing an error without a code.
   */
  public static FileKeyEncryptionValidationError from(FileKeyEncryptionErrorCode reason) {
    return new FileKeyEncryptionValidationError(reason);
  }

}
