/*
 * Resets a user's SecuPassX: it looks the entry up by user id, calls reset on it, passes the
 * outcome to secuPassesX.trigger and returns what that stores.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ResetSecuPassX {

    private final SecuPassesX secuPassesX;

    public Either<SecuPassError, SecuPassX> reset(SecutransferUserId secutransferUserId) {
        var secuPassX = secuPassesX.findByUserId(secutransferUserId);

        if (secuPassX.isEmpty()) {
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_NOT_FOUND));
        }

        var secuPassXReset = secuPassesX.trigger(secuPassX.get().reset());

        // An empty Optional from trigger becomes SECU_PASS_X_COULD_NOT_BE_RESET. The explicit type
        // witness keeps the mapped value typed as an Either with SecuPassError on the left.
        return secuPassXReset
            .map(Result::<SecuPassError, SecuPassX>success)
            .orElseGet(() -> Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_COULD_NOT_BE_RESET)));
    }
}
