/*
 * Supported file encryption algorithms, each paired with its authentication tag size.
 */
package com.dravanix.e2ee.domain.files.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum FileEncryptionAlgorithmName {

    AES_GCM(16);

    final int tagSize;
}
