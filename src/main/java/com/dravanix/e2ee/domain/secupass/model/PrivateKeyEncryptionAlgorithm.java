/*
 * Lists the private key encryption algorithms; AES_GCM is the only one.
 */
package com.dravanix.e2ee.domain.secupass.model;

public enum PrivateKeyEncryptionAlgorithm {
    AES_GCM,
}
