/*
 * GraphQL query for the users with the given emails; malformed emails match nobody. The other
 * domains add their fields to the returned SecutransferUser views.
 */
package com.dravanix.user.domain.user.graphql;

import com.dravanix.user.domain.user.model.SecutransferUserEmail;
import com.dravanix.user.domain.user.model.SecutransferUsers;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsQuery;
import com.netflix.graphql.dgs.InputArgument;

import io.vavr.control.Either;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

@DgsComponent
@RequiredArgsConstructor
public class SecutransferUsersWithEmailsGraphQlService {
    private final SecutransferUsers secutransferUsers;

    @DgsQuery(field = "secutransferUsersWithEmails")
    public List<SecutransferUserGraphQlView> secutransferUsersWithEmails(@InputArgument("emails") List<String> emails) {
        var validEmails = emails.stream()
                .map(SecutransferUserEmail::from)
                .filter(Either::isRight)
                .map(Either::get)
                .collect(Collectors.toSet());
        return secutransferUsers.findAllByEmail(validEmails).stream()
                .map(SecutransferUserGraphQlView::from)
                .toList();
    }
}
