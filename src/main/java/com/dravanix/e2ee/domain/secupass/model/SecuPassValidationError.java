/*
 * Same shape as the domain error but a separate type, so callers can tell validation failures
 * apart. It accepts any SecuPassErrorCode, not only validation codes.
 */
package com.dravanix.e2ee.domain.secupass.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassValidationError implements SecuPassError {
    private final @NonNull SecuPassErrorCode reason;

    public static SecuPassValidationError from(SecuPassErrorCode reason) {
        return new SecuPassValidationError(reason);
    }
}
