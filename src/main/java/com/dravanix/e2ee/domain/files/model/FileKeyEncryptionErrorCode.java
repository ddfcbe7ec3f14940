/*
 * Error code whose contract exposes its key as a string.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.ErrorCode;

public interface FileKeyEncryptionErrorCode extends ErrorCode {

  String getErrorCode();

}
