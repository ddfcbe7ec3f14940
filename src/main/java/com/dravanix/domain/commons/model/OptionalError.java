/*
 * Helpers over Optional for checks that either fail with an error or pass with nothing to return:
 * a present value is the failure.
 */
package com.dravanix.domain.commons.model;

import java.util.Optional;

public final class OptionalError {

    private OptionalError() {
    }

    public static <E> Optional<E> fail(E failure) {
        return Optional.of(failure);
    }

    public static boolean hasFailed(Optional<?> error) {
        return error.isPresent();
    }

    public static <E> E getFailure(Optional<E> error) {
        return error.get();
    }
}
