/*
 * Flattens a SecuPassV2 into plain strings for GraphQL: the user id as text, the public key, the
 * encrypted private key and its salt.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassV2GraphQlView {

    @NonNull
    String userId;
    @NonNull
    String publicKey;
    /**
     * Unlike userId and publicKey, these two fields accept null in the constructor, though from()
     * fills them from whatever the key and salt getters return.
     */
    String encryptedPrivateKey;
    String encryptedPrivateKeySalt;

    public static SecuPassV2GraphQlView from(final SecuPassV2 secuPassV2) {
        return new SecuPassV2GraphQlView(secuPassV2.getSecutransferUserId().getId().toString(),
                                         secuPassV2.getPublicKey().getKey(),
                                         secuPassV2.getEncryptedPrivateKey().getEncryptedKey(),
                                         secuPassV2.getSalt().getSalt());
    }
}
