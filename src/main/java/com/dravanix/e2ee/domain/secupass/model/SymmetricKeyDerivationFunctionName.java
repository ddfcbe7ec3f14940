/*
 * Key derivation algorithm choices, with PBKDF2 as the only one.
 */
package com.dravanix.e2ee.domain.secupass.model;

public enum SymmetricKeyDerivationFunctionName {
    PBKDF2
}
