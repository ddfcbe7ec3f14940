/*
 * Registers a SecuPass for the currently authenticated user from three client-supplied input
 * parts. It draws a fresh random id, resolves the user, and validates the inputs through
 * SecuPassInput. On success it hands the current time, the id, the user id and the three validated
 * values to RegisterSecuPass, and returns that call's result unchanged.
 */
package com.dravanix.e2ee.domain.secupass.application;

import static com.dravanix.domain.commons.model.Result.fail;
import static com.dravanix.domain.commons.model.Result.getFailure;
import static com.dravanix.domain.commons.model.Result.hasFailed;
import static java.util.UUID.randomUUID;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.e2ee.domain.secupass.model.RegisterSecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RegisterSecuPassService {

    private final RegisterSecuPass registerSecuPass;

    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

    public Either<SecuPassError, SecuPass> registerSecuPass(PublicKeyInput publicKeyInput, EncryptedPrivateKeyInput encryptedPrivateKeyInput, KeyPairGenerationAlgorithmInput keyPairGenerationAlgorithmInput) {
        var secuPassId = SecuPassId.from(randomUUID());
        // The user is resolved before validation, so whatever this call does for an
        // unauthenticated caller happens even when the input would be rejected.
        var maybeAuthenticatedSecutransferUser = findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();
        var maybeSecuPassInputValidatedFields = new SecuPassInput(publicKeyInput, encryptedPrivateKeyInput, keyPairGenerationAlgorithmInput)
                .getSecuPassInputValidatedFieldsOrError();
        if (hasFailed(maybeSecuPassInputValidatedFields)) {
            // The failure is taken out and wrapped again, so the error side stays while the
            // success type becomes SecuPass.
            return fail(getFailure(maybeSecuPassInputValidatedFields));
        } else {
            // The validated tuple holds the public key, the encrypted private key and the
            // generation algorithm in positions 1 to 3. This matches the order of the register
            // arguments.
            var publicKey = maybeSecuPassInputValidatedFields.get()._1();
            var encryptedPrivateKey = maybeSecuPassInputValidatedFields.get()._2();
            var keyPairGenerationAlgorithm = maybeSecuPassInputValidatedFields.get()._3();
            return registerSecuPass.register(UniformPreciseTime.now(),
                    secuPassId,
                    maybeAuthenticatedSecutransferUser.getId(),
                    publicKey,
                    encryptedPrivateKey,
                    keyPairGenerationAlgorithm
            );
        }
    }
}
