/*
 * Registers a new SecuPass for a user. It first asks SecuPasses whether the user already has one,
 * and if not, builds the SecuPass, calls register on it and returns whatever secuPasses.trigger
 * gives back. The lookup has to come before trigger so that a second registration for the same
 * user fails instead of being stored.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RegisterSecuPass {

    private final SecuPasses secuPasses;

    public Either<SecuPassError, SecuPass> register(
        UniformPreciseTime createdAt,
        SecuPassId secuPassId,
        SecutransferUserId secutransferUserId,
        PublicKey publicKey,
        EncryptedPrivateKey encryptedPrivateKey,
        KeyPairGenerationAlgorithm keyPairGenerationAlgorithm
    ) {
        // Any existing SecuPass for this user id, whatever its contents, blocks registration with
        // SECU_PASS_V3_ALREADY_REGISTERED.
        if (secuPasses.findBy(secutransferUserId).isPresent()) {
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_V3_ALREADY_REGISTERED));
        }

        var secuPassRegistered = SecuPass.from(
            createdAt,
            secuPassId,
            secutransferUserId,
            publicKey,
            encryptedPrivateKey,
            keyPairGenerationAlgorithm
        ).register();

        return Result.success(secuPasses.trigger(secuPassRegistered));
    }
}
