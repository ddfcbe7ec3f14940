/*
 * Common type for SecuPass errors, whose getReason comes from a Lombok getter.
 */
package com.dravanix.e2ee.domain.secupass.model;

public interface SecuPassError {
    SecuPassErrorCode getReason();
}
