/*
 * Hash choices for key derivation, with SHA_512 as the only one.
 */
package com.dravanix.e2ee.domain.secupass.model;

public enum SymmetricKeyDerivationFunctionHash {
    SHA_512
}
