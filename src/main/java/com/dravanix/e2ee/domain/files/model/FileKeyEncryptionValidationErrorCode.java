/*
 * Fixed catalogue of validation failures, each tied to a dot-separated lowercase key; these codes
 * reach callers wrapped in FileKeyEncryptionValidationError.
 */
package com.dravanix.e2ee.domain.files.model;

import lombok.Getter;

/**
 * Lombok's Getter generates getErrorCode(), which satisfies the FileKeyEncryptionErrorCode
 * contract without a handwritten method.
 */
@Getter
public enum FileKeyEncryptionValidationErrorCode implements FileKeyEncryptionErrorCode {

  FILE_ENCRYPTED_KEY_IS_EMPTY("file.encrypted.key.is.empty"),
  SECUTRANSFER_USER_IS_INVALID("secutransfer.user.is.invalid"),
  SECUPASS_NOT_FOUND("secupass.not.found"),
  AT_LEAST_ONE_SECUPASS_NOT_FOUND("at.least.one.secupass.not.found"),
  /**
   * Keys do not always mirror constant names; this constant maps to file.id.is.invalid. Code that
   * needs the key must read errorCode, not derive it from name().
   */
  FILE_ID_INVALID("file.id.is.invalid"),
  AT_LEAST_ONE_CHUNKOFFSET_INVALID("at.least.one.chunk.offset.is.invalid"),
  AT_LEAST_ONE_INITIALIZATION_VECTOR_INVALID("at.least.one.initialization.vector.is.invalid"),
  NO_INITIALIZATION_VECTORS_GIVEN("no.initialization.vectors.given"),
  /**
   * This code and the two after it are returned by InitializationVector.from, one for each of its
   * checks, in that order.
   */
  INITIALIZATION_VECTOR_IS_EMPTY("initialization.vector.is.empty"),
  INITIALIZATION_VECTOR_IS_TOO_SHORT("initialization.vector.is.too.short"),
  INITIALIZATION_VECTOR_LACKS_ENTROPY("initialization.vector.lacks.entropy"),
  FILE_ENCRYPTED_KEY_ALREADY_EXISTS("file.encrypted.key.already.exists"),
  IV_ALREADY_EXISTS("iv.already.exists"),
  USER_NOT_AUTHORIZED_TO_REGISTER_USER_FILE_ENCRYPTION_KEYS("user.not.authorized.to.register.user.file.encryption.keys"),
  USER_UUID_MUST_BE_UNIQUE_IN_INPUT("user.uuid.must.be.unique.in.input"),
  FILE_UUID_MUST_BE_UNIQUE_IN_INPUT("file.uuid.must.be.unique.in.input"),
  ALL_KEYS_MUST_BE_FOR_SAME_USER("all.keys.must.be.for.same.user"),
  FILE_DOES_NOT_EXIST("file.does.not.exist"),
  DATAROOM_DOES_NOT_EXIST("dataroom.does.not.exist"),
  DATAROOM_IS_NOT_ENCRYPTED("dataroom.is.not.encrypted"),
  USER_IS_NOT_ALLOWED_FOR_ACTION("user.is.not.allowed.for.action"),
  /**
   * Returned by RegisterFileEncryptionMetaData when metadata already exists for the file.
   */
  FILE_METADATA_ALREADY_EXISTS("file.metadata.already.exists"),
  FILE_METADATA_NOT_FOUND("file.metadata.not.found"),
  LIMIT_FOR_FIND_SECUPASSES_INVALID("limit.for.find.secupasses.invalid");

  /**
   * The string key handed out through the generated getter; it is set once per constant and never
   * changes.
   */
  final String errorCode;

  FileKeyEncryptionValidationErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

}
