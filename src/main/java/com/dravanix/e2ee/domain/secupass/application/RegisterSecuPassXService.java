/*
 * Registers a first-version SecuPass and a SecuPassV2 together for the currently authenticated
 * user. Both inputs are validated in turn, and the first failure is returned. Then the two domain
 * objects are built with the same user id and passed in one call to RegisterSecuPassX, whose
 * result is returned as is. Unlike the single-version service, the inputs arrive already wrapped
 * as SecuPassInput and SecuPassV2Input.
 */
package com.dravanix.e2ee.domain.secupass.application;

import static com.dravanix.domain.commons.model.Result.fail;
import static com.dravanix.domain.commons.model.Result.getFailure;
import static com.dravanix.domain.commons.model.Result.hasFailed;
import static java.util.UUID.randomUUID;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.e2ee.domain.secupass.model.RegisterSecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.e2ee.domain.secupass.model.SecuPassX;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RegisterSecuPassXService {

    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

    private final RegisterSecuPassX registerSecuPassX;

    public Either<SecuPassError, SecuPassX> registerSecuPasses(SecuPassInput secuPassInput, SecuPassV2Input secuPassV2Input) {
        var maybeAuthenticatedSecutransferUser = findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();
        // Only the first-version SecuPass gets this id and the current time. SecuPassV2.from
        // receives neither.
        var secuPassId = SecuPassId.from(randomUUID());

        var maybeSecuPassInputValidatedFields = secuPassInput.getSecuPassInputValidatedFieldsOrError();
        if (hasFailed(maybeSecuPassInputValidatedFields))
            return fail(getFailure(maybeSecuPassInputValidatedFields));

        // This is reached only when the first input is valid, so a caller with errors in both
        // inputs sees only the first-version error.
        var maybeSecuPassV2InputValidatedFields = secuPassV2Input.getSecuPassV2InputValidatedFieldsOrError();
        if (hasFailed(maybeSecuPassV2InputValidatedFields))
            return fail(getFailure(maybeSecuPassV2InputValidatedFields));

        var secuPass = SecuPass.from(
                UniformPreciseTime.now(),
                secuPassId,
                maybeAuthenticatedSecutransferUser.getId(),
                maybeSecuPassInputValidatedFields.get()._1(),
                maybeSecuPassInputValidatedFields.get()._2(),
                maybeSecuPassInputValidatedFields.get()._3()
        );

        // The v2 object is built with the same user id as the first-version SecuPass, so both
        // belong to the same account.
        var secuPassV2 = SecuPassV2.from(
                maybeAuthenticatedSecutransferUser.getId(),
                maybeSecuPassV2InputValidatedFields.get()._1(),
                maybeSecuPassV2InputValidatedFields.get()._2(),
                maybeSecuPassV2InputValidatedFields.get()._3()
        );

        // Nothing in this method is handed on before this point, so a validation failure above
        // leaves both objects unregistered.
        return registerSecuPassX.register(
                secuPass,
                secuPassV2
        );
    }
}
