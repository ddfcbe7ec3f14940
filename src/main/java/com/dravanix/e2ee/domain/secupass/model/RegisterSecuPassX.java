/*
 * Registers a SecuPassX that combines a SecuPass with a SecuPassV2. It builds the registered
 * SecuPassX, checks SecuPasses for the user, and then calls secuPassesX.trigger. Each way of being
 * refused maps to its own domain error.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import io.vavr.control.Either;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RegisterSecuPassX {

    private final SecuPassesX secuPassesX;
    private final SecuPasses secuPasses;

    public Either<SecuPassError, SecuPassX> register(
        SecuPass secuPass,
        SecuPassV2 secuPassV2
    ) {
        var secuPassXRegistered = SecuPassX.from(secuPass, secuPassV2).register();

        // SecuPassX.from(...).register() has already run by this point, so its result is simply
        // dropped when the user already has a SecuPass.
        if (secuPasses.findBy(secuPass.getSecutransferUserId()).isPresent()) {
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_V3_ALREADY_REGISTERED));
        }

        try {
            var secuPassX = secuPassesX.trigger(secuPassXRegistered);

            if (secuPassX.isPresent()) {
                return Result.success(secuPassX.get());
            } else {
                return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_NOT_PERSISTED));
            }
        } catch (SecuPassXNotPersistedException exception) {
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_V2_ALREADY_REGISTERED));
        }
    }
}
