/*
 * Returns the SecuPass of whoever is currently authenticated. The user is resolved first, and its
 * id is then used to query SecuPasses. A missing SecuPass becomes a not-found error rather than an
 * empty result.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainErrorCode;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUser;

import io.vavr.control.Either;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SecuPassOfCurrentlyAuthenticatedUserService {
	private final SecuPasses secuPasses;
	private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

	public Either<SecuPassError, SecuPass> getSecuPassOfCurrentlyAuthenticatedUser() {
		SecutransferUser userOfCurrentlyAuthenticatedUser = findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();
		Optional<SecuPass> maybeSecuPass = secuPasses.findBy(userOfCurrentlyAuthenticatedUser.getId());
		// This is the same not-found code the reset path returns for a user without a SecuPass.
		if (maybeSecuPass.isEmpty()) {
			return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_V3_NOT_FOUND));
		}
		return Result.success(maybeSecuPass.get());
	}
}
