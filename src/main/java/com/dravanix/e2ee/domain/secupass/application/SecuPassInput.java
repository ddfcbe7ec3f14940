/*
 * Holds the raw SecuPass fields a client submits and turns them into validated domain values. The
 * public key, the encrypted private key and the key pair algorithm are checked in that order, and
 * the first failure is returned unchanged. The encrypted private key is built from the bottom up:
 * first its encryption parameters, then its symmetric key derivation, then the encryption itself.
 * On success the three values come back together as one tuple.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.KeyPairGenerationAlgorithm;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryption;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionParameters;
import com.dravanix.e2ee.domain.secupass.model.PublicKey;
import com.dravanix.e2ee.domain.secupass.model.Salt;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivation;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunction;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationParameters;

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
public class SecuPassInput {
	@NonNull
	PublicKeyInput publicKey;
	@NonNull
	EncryptedPrivateKeyInput encryptedPrivateKey;
	@NonNull
	KeyPairGenerationAlgorithmInput keyPairGenerationAlgorithm;

	/**
	 * Each step returns early with its own error, so once one field fails the later ones are never
	 * checked. For example, an invalid public key yields its error even when the algorithm is
	 * invalid too.
	 */
	public Either<SecuPassError, Tuple3<PublicKey, EncryptedPrivateKey, KeyPairGenerationAlgorithm>> getSecuPassInputValidatedFieldsOrError() {
		Either<SecuPassError, PublicKey> publicKeyOrError = PublicKey.from(this.publicKey.getKey());
		if(Result.hasFailed(publicKeyOrError)) {
			return Result.fail(Result.getFailure(publicKeyOrError));
		}

		Either<SecuPassError, EncryptedPrivateKey> encryptedPrivateKeyOrError = getEncryptedPrivateKeyOrError(this.encryptedPrivateKey);
		if(Result.hasFailed(encryptedPrivateKeyOrError)) {
			return Result.fail(Result.getFailure(encryptedPrivateKeyOrError));
		}

		Either<SecuPassError, KeyPairGenerationAlgorithm> keyPairGenerationAlgorithmOrError = KeyPairGenerationAlgorithm.from(this.keyPairGenerationAlgorithm.getName(),
				this.keyPairGenerationAlgorithm.getModulusLength(), this.keyPairGenerationAlgorithm.getHash());
		if(Result.hasFailed(keyPairGenerationAlgorithmOrError)) {
			return Result.fail(Result.getFailure(keyPairGenerationAlgorithmOrError));
		}

		return Result.success(Tuple.of(Result.getSuccess(publicKeyOrError), Result.getSuccess(encryptedPrivateKeyOrError),
				Result.getSuccess(keyPairGenerationAlgorithmOrError)));
	}

	/**
	 * Builds the derivation from its function, salt and parameters. The salt must pass validation
	 * before it is combined with the iteration count into the parameters. Any failure along the
	 * way is returned as it is.
	 */
	private static Either<SecuPassError, SymmetricKeyDerivation> getSymmetricKeyDerivationOrError(
			SymmetricKeyDerivationInput symmetricKeyDerivationInput) {
		Either<SecuPassError, SymmetricKeyDerivationFunction> functionOrError = SymmetricKeyDerivationFunction.from(
				symmetricKeyDerivationInput.getFunction().getName(),
				symmetricKeyDerivationInput.getFunction().getHash());
		if(Result.hasFailed(functionOrError)) {
			return Result.fail(Result.getFailure(functionOrError));
		}

		Either<SecuPassError, Salt> saltOrError = Salt.from(symmetricKeyDerivationInput.getParameters().getSalt());
		if(Result.hasFailed(saltOrError)) {
			return Result.fail(Result.getFailure(saltOrError));
		}

		Either<SecuPassError, SymmetricKeyDerivationParameters> parametersOrError = SymmetricKeyDerivationParameters.from(saltOrError.get(),
				symmetricKeyDerivationInput.getParameters().getIterations());
		if(Result.hasFailed(parametersOrError)) {
			return Result.fail(Result.getFailure(parametersOrError));
		}

		return SymmetricKeyDerivation.from(functionOrError.get(), parametersOrError.get());
	}

	/**
	 * Validates the format and initialization vector first, then the nested key derivation. Only
	 * when both have succeeded are they combined with the algorithm into the encryption. The
	 * encrypted key string is checked last, by EncryptedPrivateKey.from.
	 */
	private static Either<SecuPassError, EncryptedPrivateKey> getEncryptedPrivateKeyOrError(
			EncryptedPrivateKeyInput encryptedPrivateKeyInput) {
		Either<SecuPassError, PrivateKeyEncryptionParameters> parametersOrError = PrivateKeyEncryptionParameters.from(
				encryptedPrivateKeyInput.getEncryption().getParameters().getFormat(),
				encryptedPrivateKeyInput.getEncryption().getParameters().getInitializationVector());
		if(Result.hasFailed(parametersOrError)) {
			return Result.fail(Result.getFailure(parametersOrError));
		}

		Either<SecuPassError, SymmetricKeyDerivation> symmetricKeyDerivationOrError = getSymmetricKeyDerivationOrError(
				encryptedPrivateKeyInput.getEncryption().getSymmetricKeyDerivation());
		if(Result.hasFailed(symmetricKeyDerivationOrError)) {
			return Result.fail(Result.getFailure(symmetricKeyDerivationOrError));
		}

		Either<SecuPassError, PrivateKeyEncryption> encryptionOrError = PrivateKeyEncryption.from(
				encryptedPrivateKeyInput.getEncryption().getAlgorithm(), parametersOrError.get(), symmetricKeyDerivationOrError.get());
		if(Result.hasFailed(encryptionOrError)) {
			return Result.fail(Result.getFailure(encryptionOrError));
		}

		return EncryptedPrivateKey.from(encryptedPrivateKeyInput.getEncryptedKey(), encryptionOrError.get());
	}
}
