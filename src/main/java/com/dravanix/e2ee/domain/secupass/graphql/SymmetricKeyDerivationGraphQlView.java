/*
 * Maps a SymmetricKeyDerivation to GraphQL. It passes the function value through unchanged and
 * converts the parameters with the parameters view factory.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivation;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunction;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SymmetricKeyDerivationGraphQlView {

    @NonNull
    SymmetricKeyDerivationFunction             function;
    @NonNull
    SymmetricKeyDerivationParametersGraphQlView parameters;

    /**
     * Both the function and the converted parameters must be non-null, or the Lombok-generated
     * constructor throws NullPointerException.
     */
    public static SymmetricKeyDerivationGraphQlView from(final SymmetricKeyDerivation symmetricKeyDerivation) {
        return new SymmetricKeyDerivationGraphQlView(symmetricKeyDerivation.getFunction(),
                                                     SymmetricKeyDerivationParametersGraphQlView.from(symmetricKeyDerivation.getParameters()));
    }
}
