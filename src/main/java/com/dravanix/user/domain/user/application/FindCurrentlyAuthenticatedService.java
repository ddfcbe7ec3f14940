/*
 * Finds the signed-in user: the user whose email is the name in Spring Security's context. Throws
 * AccessDeniedException when nobody, or nobody known, is signed in.
 */
package com.dravanix.user.domain.user.application;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserEmail;
import com.dravanix.user.domain.user.model.SecutransferUsers;

import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class FindCurrentlyAuthenticatedService {
    private final SecutransferUsers secutransferUsers;

    public SecutransferUser findCurrentlyAuthenticatedOrThrowException() {
        var authentication = SecurityContextHolder.getContext().getAuthentication();
        // An anonymous token counts as nobody signed in even though Spring marks it authenticated.
        if (authentication == null || authentication instanceof AnonymousAuthenticationToken || !authentication.isAuthenticated()) {
            throw new AccessDeniedException("Nobody is authenticated.");
        }
        // The name must parse as an email; from trims and lower-cases it, so the lookup uses the
        // normalized address.
        var email = SecutransferUserEmail.from(authentication.getName());
        if (Result.hasFailed(email)) {
            throw new AccessDeniedException("The authenticated name is no email.");
        }
        // Asks the directory with a one-element set; if it returns several users only the first in
        // list order is taken, and an empty list means the signed-in name belongs to no known
        // user.
        return secutransferUsers.findAllByEmail(Set.of(email.get())).stream()
                .findFirst()
                .orElseThrow(() -> new AccessDeniedException("The authenticated user is not known."));
    }
}
