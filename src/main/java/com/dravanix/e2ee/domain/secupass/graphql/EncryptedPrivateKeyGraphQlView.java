/*
 * Read-only GraphQL projection of an encrypted private key, reachable only through from because
 * the constructor is private. It copies the key bytes, which must be non-null or construction
 * throws, and converts the encryption description via PrivateKeyEncryptionGraphQlView.from; the
 * encryption field has no null check here.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class EncryptedPrivateKeyGraphQlView {
    @NonNull
    List<Byte> encryptedKey;
    PrivateKeyEncryptionGraphQlView encryption;

    public static EncryptedPrivateKeyGraphQlView from(EncryptedPrivateKey encryptedPrivateKey) {
        return new EncryptedPrivateKeyGraphQlView(
                encryptedPrivateKey.getEncryptedKey(),
                PrivateKeyEncryptionGraphQlView.from(encryptedPrivateKey.getEncryption())
        );
    }
}
