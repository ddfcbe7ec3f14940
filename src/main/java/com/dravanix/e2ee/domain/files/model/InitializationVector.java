/*
 * Validated initialization vector. The only way to build one is from, which returns either a
 * validation error or the wrapped byte list.
 */
package com.dravanix.e2ee.domain.files.model;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_IS_EMPTY;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_IS_TOO_SHORT;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.INITIALIZATION_VECTOR_LACKS_ENTROPY;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class InitializationVector {

  /**
   * Inclusive lower bound: a list of 11 bytes fails, while 12 bytes passes the length check.
   */
  public static final int MINIMUM_IV_LENGTH = 12;

  @NonNull
  List<Byte> bytes;

  public static Either<FileKeyEncryptionError, InitializationVector> from(List<Byte> bytes) {
    // Null and empty are tested first, so the size check and the stream below never see a null
    // list.
    if (bytes == null || bytes.isEmpty()) {
      return Result.fail(FileKeyEncryptionValidationError.from(INITIALIZATION_VECTOR_IS_EMPTY));
    }
    if (bytes.size() < MINIMUM_IV_LENGTH) {
      return Result.fail(FileKeyEncryptionValidationError.from(INITIALIZATION_VECTOR_IS_TOO_SHORT));
    }

    // orElseThrow cannot fire, because the earlier checks guarantee at least 12 elements.
    var firstElement = bytes
        .stream()
        .findFirst()
        .orElseThrow();

    // Rejects lists in which every byte equals the first; for example, twelve copies of 5 fail,
    // but changing any one byte passes. No other entropy measure is applied.
    if (bytes.stream().allMatch(firstElement::equals)) {
      return Result.fail(FileKeyEncryptionValidationError.from(INITIALIZATION_VECTOR_LACKS_ENTROPY));
    }

    return Result.success(new InitializationVector(bytes));
  }

}
