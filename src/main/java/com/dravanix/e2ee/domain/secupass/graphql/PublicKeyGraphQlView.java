/*
 * Wraps a PublicKey's key bytes in an immutable GraphQL view that can only be built through from.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.PublicKey;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * GraphQl view for {@link com.dravanix.e2ee.domain.secupass.model.PublicKey}.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PublicKeyGraphQlView {

    /**
     * Holds the list returned by PublicKey.getKey; the Lombok-generated constructor throws
     * NullPointerException when it is null.
     */
    @NonNull List<Byte> key;

    /**
     * Returns a {@link PublicKeyGraphQlView} from a {@link PublicKey}.
     *
     * @param publicKey The public key.
     * @return {@link PublicKeyGraphQlView}
     */
    public static PublicKeyGraphQlView from(PublicKey publicKey) {
        return new PublicKeyGraphQlView(publicKey.getKey());
    }
}
