/*
 * Carries the three string fields of a V2 SecuPass and validates them into their domain types. The
 * public key, the encrypted private key and its salt are checked in that order, and the first
 * failure is returned without checking the rest.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.modelv2.EncryptedPrivateKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.PublicKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SaltV2;

import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SecuPassV2Input {
	/**
	 * The generated setters and the all-args constructor reject null, but the no-args constructor
	 * leaves these strings null.
	 */
	@NonNull
	String publicKeyV2;

	@NonNull
	String encryptedPrivateKeyV2;

	@NonNull
	String encryptedPrivateKeyV2Salt;

	public Either<SecuPassError, Tuple3<PublicKeyV2, EncryptedPrivateKeyV2, SaltV2>> getSecuPassV2InputValidatedFieldsOrError() {
		Either<SecuPassError, PublicKeyV2> publicKeyV2OrError = PublicKeyV2.from(publicKeyV2);
		if (Result.hasFailed(publicKeyV2OrError)) {
			return Result.fail(Result.getFailure(publicKeyV2OrError));
		}

		Either<SecuPassError, EncryptedPrivateKeyV2> encryptedPrivateKeyV2OrError = EncryptedPrivateKeyV2.from(encryptedPrivateKeyV2);
		if (Result.hasFailed(encryptedPrivateKeyV2OrError)) {
			return Result.fail(Result.getFailure(encryptedPrivateKeyV2OrError));
		}

		Either<SecuPassError, SaltV2> saltV2OrError = SaltV2.from(encryptedPrivateKeyV2Salt);
		if (Result.hasFailed(saltV2OrError)) {
			return Result.fail(Result.getFailure(saltV2OrError));
		}

		// Reached only when all three checks succeeded. The tuple order matches the declared
		// return type: public key, encrypted private key, salt.
		return Result.success(
				Tuple.of(Result.getSuccess(publicKeyV2OrError), Result.getSuccess(encryptedPrivateKeyV2OrError),
						Result.getSuccess(saltV2OrError)));
	}
}
