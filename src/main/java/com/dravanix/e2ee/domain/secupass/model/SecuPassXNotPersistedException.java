/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.dravanix.e2ee.domain.secupass.model;

public class SecuPassXNotPersistedException extends RuntimeException {

    public SecuPassXNotPersistedException(final String message) {
        super(message);
    }
}
