/*
 * GraphQL query that reports whether a user with the given email has a SecuPass; it is open only
 * to authenticated callers and always returns a plain boolean.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.application.HasSecuPassForUserWithEmailService;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsQuery;
import com.netflix.graphql.dgs.InputArgument;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;
import lombok.val;

@DgsComponent
@Log4j2
@AllArgsConstructor
public class HasSecuPassForUserWIthEmailGraphQlService {
    private final HasSecuPassForUserWithEmailService hasSecuPassForUserWithEmailService;
    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

    @DgsQuery(field = "hasSecuPassForUserWithEmail")
    public Boolean hasSecuPassForUserWithEmail(@InputArgument(name = "email") String email) {
        // The return value is ignored; the call is made for its exception, which aborts the query
        // before any email lookup when no one is authenticated.
        findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();

        val result = hasSecuPassForUserWithEmailService.hasSecuPassForUserWithEmail(email);

        // A failed result, a success of false and a success of null all map to false, so a lookup
        // error looks the same to the client as having no SecuPass.
        return !Result.hasFailed(result) && Boolean.TRUE.equals(Result.getSuccess(result));
    }
}
