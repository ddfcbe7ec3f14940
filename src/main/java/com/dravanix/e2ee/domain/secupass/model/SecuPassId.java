/*
 * Wraps a UUID as the SecuPass identifier. The UUID factory throws NullPointerException on null,
 * while the String factory reports bad input as a returned value instead of throwing.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.ArgumentRelatedValidationErrors;
import com.dravanix.domain.commons.model.DefaultArgumentNameCode;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.domain.commons.model.ValidationErrorCode;

import io.vavr.control.Either;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final @Value class SecuPassId {
    private final @NonNull UUID id;

    public static SecuPassId from(UUID id) {
        return new SecuPassId(id);
    }

    /**
     * Only IllegalArgumentException from UUID.fromString is caught. For example "abc" yields a
     * failure naming the ID argument with code INVALID, while any other exception still
     * propagates.
     */
    public static Either<ArgumentRelatedValidationErrors, SecuPassId> from(String id) {
        try {
            return Result.success(from(
                    UUID.fromString(id)
            ));
        } catch (IllegalArgumentException e) {
            return Result.fail(
                    ArgumentRelatedValidationErrors.from(
                            DefaultArgumentNameCode.ID,
                            ValidationErrorCode.INVALID
                    )
            );
        }
    }
}
