/*
 * The offset in bytes of a chunk within a file; from rejects a missing or negative offset.
 */
package com.dravanix.domain.commons.model;

import io.vavr.control.Either;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class ChunkOffset {

    long offsetInByte;

    public static Either<ValidationErrorCode, ChunkOffset> from(Long offsetInByte) {
        if (offsetInByte == null || offsetInByte < 0) {
            return Result.fail(ValidationErrorCode.INVALID);
        }
        return Result.success(new ChunkOffset(offsetInByte));
    }
}
