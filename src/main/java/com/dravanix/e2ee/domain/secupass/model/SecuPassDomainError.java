/*
 * Wraps one SecuPassErrorCode as an immutable error made only through from; a null reason throws
 * NullPointerException.
 */
package com.dravanix.e2ee.domain.secupass.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassDomainError implements SecuPassError {
    private final @NonNull SecuPassErrorCode reason;

    public static SecuPassDomainError from(SecuPassErrorCode reason) {
        return new SecuPassDomainError(reason);
    }
}
