/*
 * Unchecked exception that reports a domain error to the caller; its message is the error's key.
 */
package com.dravanix.domain.commons.application;

import com.dravanix.domain.commons.model.ErrorCode;

public class DomainErrorException extends RuntimeException {

    private DomainErrorException(String message) {
        super(message);
    }

    public static DomainErrorException from(ErrorCode errorCode) {
        return new DomainErrorException(errorCode.getErrorCode());
    }
}
