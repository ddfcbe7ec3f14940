package com.dravanix.e2ee.domain.files.model;

/**
 * Represents an abstract error that can occur during key encryption operations.
 * <p>
 * This interface provides a contract for error types that encapsulate reasons for key encryption failures.
 */
public interface FileKeyEncryptionError {

  /**
   * Retrieves the reason for the key encryption error.
   * <p>
   * This method returns an instance of {@link FileKeyEncryptionErrorCode} that identifies the specific reason
   * for the error. This allows implementations to understand the nature of the error and take appropriate actions.
   *
   * @return the reason for the error as a {@link FileKeyEncryptionErrorCode}
   */
  FileKeyEncryptionErrorCode getReason();

}
