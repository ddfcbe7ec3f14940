/*
 * Copies the wrapping format and initialization vector of a PrivateKeyEncryptionParameters into an
 * immutable GraphQL view, which only the from factory can create because the all-args constructor
 * is private.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionParameters;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyWrappingFormat;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * GraphQL view {@link com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionParameters}.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PrivateKeyEncryptionParametersGraphQlView {

    @NonNull PrivateKeyWrappingFormat format;
    @NonNull List<Byte> initializationVector;

    /**
     * The format enum passes through unchanged and the list returned by getInitializationVector is
     * stored without a further copy here; a null for either makes the constructor throw
     * NullPointerException.
     */
    public static PrivateKeyEncryptionParametersGraphQlView from(PrivateKeyEncryptionParameters privateKeyEncryptionParameters) {
        return new PrivateKeyEncryptionParametersGraphQlView(
                privateKeyEncryptionParameters.getFormat(),
                privateKeyEncryptionParameters.getInitializationVector());
    }
}
