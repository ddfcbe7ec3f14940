/*
 * Answers a GraphQL query for the current user's SecuPass by asking the application service for an
 * Either and turning its success side into a view.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.application.SecuPassOfCurrentlyAuthenticatedUserService;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsQuery;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

@Log4j2
@DgsComponent
@AllArgsConstructor
public class SecuPassOfCurrentlyAuthenticatedUserGraphQlService {

    private final SecuPassOfCurrentlyAuthenticatedUserService secuPassOfCurrentlyAuthenticatedUserService;

    @DgsQuery
    public SecuPassGraphQlView secuPassOfCurrentlyAuthenticatedUser() {
        final Either<SecuPassError, SecuPass> secuPassOfCurrentlyAuthenticatedUser = secuPassOfCurrentlyAuthenticatedUserService
                                                                                             .getSecuPassOfCurrentlyAuthenticatedUser();
        if (Result.hasFailed(secuPassOfCurrentlyAuthenticatedUser)) {
            throw DomainErrorException.from(Result.getFailure(secuPassOfCurrentlyAuthenticatedUser).getReason());
        }

        return SecuPassGraphQlView.from(Result.getSuccess(secuPassOfCurrentlyAuthenticatedUser));
    }
}
