/*
 * Exposes only a user's public key, converted through PublicKeyGraphQlView.from, as the publicly
 * visible part of a SecuPass.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.PublicKey;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * Public {@link com.dravanix.e2ee.domain.secupass.model.SecuPass} view.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PublicSecuPassGraphQlView {

    PublicKeyGraphQlView publicKey;

    public static PublicSecuPassGraphQlView from(PublicKey publicKey) {
        return new PublicSecuPassGraphQlView(PublicKeyGraphQlView.from(publicKey));
    }
}
