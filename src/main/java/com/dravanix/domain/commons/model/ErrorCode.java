/*
 * An error that can be told to a caller by its string key.
 */
package com.dravanix.domain.commons.model;

public interface ErrorCode {
    String getErrorCode();
}
