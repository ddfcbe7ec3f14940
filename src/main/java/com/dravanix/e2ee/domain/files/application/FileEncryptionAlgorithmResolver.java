/*
 * Always resolves the file encryption algorithm to AES_GCM, whatever the caller.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;

public class FileEncryptionAlgorithmResolver {
    public FileEncryptionAlgorithmName resolve() {
        return FileEncryptionAlgorithmName.AES_GCM;
    }
}
