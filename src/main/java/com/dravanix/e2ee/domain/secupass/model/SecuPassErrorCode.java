/*
 * Marks SecuPass error codes as ErrorCode; both enums supply getErrorCode via Lombok.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.ErrorCode;

public interface SecuPassErrorCode extends ErrorCode {
    String getErrorCode();
}
