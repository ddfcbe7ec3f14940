/*
 * Pairs the GraphQL views of a SecuPass and a SecuPassV2 into one object, building each through
 * its own factory.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassXGraphQlView {

    @NonNull
    SecuPassGraphQlView secuPass;

    @NonNull
    SecuPassV2GraphQlView secuPassV2;

    /**
     * Both inputs go through their full from() factories, so the SecuPass part always carries its
     * encrypted private key rather than the undisclosed form.
     */
    public static SecuPassXGraphQlView from(final SecuPass secuPass, final SecuPassV2 secuPassV2) {
        return new SecuPassXGraphQlView(SecuPassGraphQlView.from(secuPass),
                                        SecuPassV2GraphQlView.from(secuPassV2));
    }
}
