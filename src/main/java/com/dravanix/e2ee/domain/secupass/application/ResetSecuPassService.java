/*
 * Resets a user's SecuPass: it looks the SecuPass up through the SecuPasses port, asks it for a
 * reset event and hands that event back to the same port. A user without a SecuPass gets a
 * not-found error. An empty Optional means success.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.domain.commons.model.OptionalError;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainErrorCode;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassReset;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

@RequiredArgsConstructor
@Log4j2
public class ResetSecuPassService {
	private final SecuPasses secuPasses;

	/**
	 * On failure, only the error code is logged, and the same result is returned so the caller can
	 * still act on it.
	 */
	public Optional<SecuPassError> resetForDeletedUser(UUID userUuid) {
		Optional<SecuPassError> error = resetSecuPassFor(userUuid);
		error
				.ifPresent(
						value -> log.warn("Error while resetting SecuPass for deleted user: {}", value.getReason().getErrorCode()));
		return error;
	}

	protected Optional<SecuPassError> resetSecuPassFor(UUID userUuid) {
		// Queries with a one-element list and keeps only a SecuPass whose user id equals the given
		// UUID. If several match, findAny returns any one of them.
		Optional<SecuPass> maybeSecuPass = secuPasses
				.findByUserUuids(List.of(userUuid))
				.stream()
				.filter(secuPass -> secuPass.getSecutransferUserId().getId().equals(userUuid))
				.findAny();
		if (maybeSecuPass.isEmpty()) {
			return OptionalError.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_V3_NOT_FOUND));
		}
		SecuPass secuPass = maybeSecuPass.get();
		SecuPassReset secuPassReset = secuPass.reset();
		secuPasses.trigger(secuPassReset);
		return Optional.empty();
	}
}
