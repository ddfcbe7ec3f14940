/*
 * Answers whether the one user registered under a given email already owns a SecuPass. The email
 * is validated first, then users are looked up and exactly one must match, and only then is the
 * SecuPass store asked. Every earlier stop returns a validation error instead of false.
 */
package com.dravanix.e2ee.domain.secupass.application;

import static com.dravanix.domain.commons.model.Result.fail;
import static com.dravanix.domain.commons.model.Result.hasFailed;
import static com.dravanix.domain.commons.model.Result.success;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationError.from;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.EMAIL_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.TOO_MANY_USERS_HAVE_BEEN_FOUND;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.USER_WAS_NOT_FOUND;

import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUserEmail;
import com.dravanix.user.domain.user.model.SecutransferUsers;

import io.vavr.control.Either;

import java.util.Set;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class HasSecuPassForUserWithEmailService {

    private final SecutransferUsers secutransferUsers;
    private final SecuPasses secuPasses;

    public Either<SecuPassError, Boolean> hasSecuPassForUserWithEmail(String email) {
        var maybeValidEmail = SecutransferUserEmail.from(email);
        if (hasFailed(maybeValidEmail)) {
            // The static from here builds a SecuPassValidationError from an error code, not a user
            // email.
            return fail(from(EMAIL_IS_INVALID));
        } else {
            // The lookup takes a set, so the single email is wrapped in a one-element set.
            var users = secutransferUsers.findAllByEmail(Set.of(maybeValidEmail.get()));
            if (users.isEmpty()) {
                return fail(from(USER_WAS_NOT_FOUND));
            } else if (users.size() > 1) {
                return fail(from(TOO_MANY_USERS_HAVE_BEEN_FOUND));
            } else {
                var singleUser = users.get(0);
                // Success carries true when a SecuPass exists for that user's id and false when
                // the lookup returns empty.
                return success(secuPasses.findBy(singleUser.getId()).isPresent());
            }
        }
    }

}
