/*
 * Handles the registerSecuPassX GraphQL mutation, which takes a SecuPassInput and a
 * SecuPassV2Input and hands both to RegisterSecuPassXService. The service answers with an Either.
 * A SecuPassError is rethrown as a DomainErrorException built from its reason. A SecuPassX is
 * split into its two passes and mapped to a SecuPassXGraphQlView.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.application.RegisterSecuPassXService;
import com.dravanix.e2ee.domain.secupass.application.SecuPassInput;
import com.dravanix.e2ee.domain.secupass.application.SecuPassV2Input;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassX;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsMutation;
import com.netflix.graphql.dgs.InputArgument;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

@AllArgsConstructor
@Log4j2
@DgsComponent
public class RegisterSecuPassXGraphQlService {

    private final RegisterSecuPassXService registerSecuPassXService;

    /**
     * Registers both a SecuPassV3 and a SecuPassV2.
     *
     * @param secuPassInput   SecuPassV3 input data.
     * @param secuPassV2Input SecuPassV2 input data.
     * @return SecuPassXGraphQlView
     */
    @DgsMutation(field = "registerSecuPassX")
    public SecuPassXGraphQlView registerSecuPassX(@InputArgument("secuPassInput") SecuPassInput secuPassInput, @InputArgument("secuPassV2Input") SecuPassV2Input secuPassV2Input) {
        log.info("Start registering SecuPassV3Input and secuPassV2Input");

        // Unlike the single registration, both inputs are passed whole, so the service decides
        // which of their fields are used.
        Either<SecuPassError, SecuPassX> registerSecuPassXResult =
                registerSecuPassXService.registerSecuPasses(secuPassInput, secuPassV2Input);

        if (Result.hasFailed(registerSecuPassXResult)) {
            log.warn("Registration of SecuPassV3Input and secuPassV2Input failed.");
            // As in the single registration, only the error's reason reaches the
            // DomainErrorException, and nothing is returned on failure.
            throw DomainErrorException.from(Result.getFailure(registerSecuPassXResult).getReason());
        }

        final var secuPass = Result.getSuccess(registerSecuPassXResult);
        log.info("Registration of SecuPassV3Input and secuPassV2Input was successful.");
        // The view gets both parts of the SecuPassX, first the SecuPass and then the V2 pass,
        // matching the order of from's parameters.
        return SecuPassXGraphQlView.from(secuPass.getSecuPass(), secuPass.getSecuPassV2());
    }
}
