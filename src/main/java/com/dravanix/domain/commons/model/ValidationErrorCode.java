/*
 * Kinds of argument validation failures.
 */
package com.dravanix.domain.commons.model;

public enum ValidationErrorCode {
    INVALID
}
