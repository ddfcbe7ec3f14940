/*
 * Exposes key-derivation parameters to GraphQL as the salt's bytes in a list plus the iteration
 * count.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationParameters;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SymmetricKeyDerivationParametersGraphQlView {

    @NonNull
    List<Byte> salt;
    /**
     * As a primitive, unlike salt it carries no null check and is taken as given from the
     * parameters.
     */
    int        iterations;

    public static SymmetricKeyDerivationParametersGraphQlView from(final SymmetricKeyDerivationParameters parameters) {
        return new SymmetricKeyDerivationParametersGraphQlView(parameters.getSalt().getBytes(),
                                                               parameters.getIterations());
    }
}
