/*
 * Helpers over vavr's Either for results of domain operations: the left side holds the failure,
 * the right side the success.
 */
package com.dravanix.domain.commons.model;

import io.vavr.control.Either;

public final class Result {

    private Result() {
    }

    public static <L, R> Either<L, R> fail(L failure) {
        return Either.left(failure);
    }

    public static <L, R> Either<L, R> success(R success) {
        return Either.right(success);
    }

    public static boolean hasFailed(Either<?, ?> result) {
        return result.isLeft();
    }

    public static <L> L getFailure(Either<L, ?> result) {
        return result.getLeft();
    }

    public static <R> R getSuccess(Either<?, R> result) {
        return result.get();
    }
}
