/*
 * Lists the private key wrapping formats; PKCS8 is the only one.
 */
package com.dravanix.e2ee.domain.secupass.model;

public enum PrivateKeyWrappingFormat {

    PKCS8,
}
