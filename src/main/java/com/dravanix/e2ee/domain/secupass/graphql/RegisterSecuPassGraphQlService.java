/*
 * Handles the registerSecuPass GraphQL mutation. The public key, encrypted private key and
 * key-pair generation algorithm from the input are passed to RegisterSecuPassService, which
 * answers with an Either of SecuPassError or SecuPass. A failure is rethrown as a
 * DomainErrorException carrying the error's reason. A success is mapped to a SecuPassGraphQlView
 * and returned.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.application.RegisterSecuPassService;
import com.dravanix.e2ee.domain.secupass.application.SecuPassInput;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsMutation;
import com.netflix.graphql.dgs.InputArgument;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

@AllArgsConstructor
@Log4j2
@DgsComponent
public class RegisterSecuPassGraphQlService {

    private final RegisterSecuPassService registerSecuPassService;

    @DgsMutation(field = "registerSecuPass")
    public SecuPassGraphQlView registerSecuPass(@InputArgument("secuPassInput") SecuPassInput secuPassInput) {
        log.info("Start registering SecuPassV3Input");


        // Only these three fields of SecuPassInput are read here, and each is passed on as is.
        Either<SecuPassError, SecuPass> registerSecuPassResult = registerSecuPassService.registerSecuPass(
                secuPassInput.getPublicKey(),
                secuPassInput.getEncryptedPrivateKey(),
                secuPassInput.getKeyPairGenerationAlgorithm());

        if (Result.hasFailed(registerSecuPassResult)) {
            log.warn("Registration of SecuPassV3Input failed.");
            // Throwing instead of returning a value is how the failure reaches the caller. Only
            // the reason of the SecuPassError is passed on.
            throw DomainErrorException.from(Result.getFailure(registerSecuPassResult).getReason());
        }

        final var secuPass = Result.getSuccess(registerSecuPassResult);
        log.info("Registration of SecuPassV3Input was successful.");
        return SecuPassGraphQlView.from(secuPass);
    }
}
