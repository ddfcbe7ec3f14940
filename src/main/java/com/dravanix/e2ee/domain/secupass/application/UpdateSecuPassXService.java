/*
 * Turns client-supplied private-key material into validated domain values and stores it for the
 * currently authenticated user through UpdateSecuPassX. The V3 key is built through nested
 * conversions (encryption parameters, then derivation function, salt and iterations), while the V2
 * key and its salt are parsed from strings. Every conversion returns an Either, so the first
 * validation error short-circuits everything after it and the update runs only when all parts are
 * valid. The user is resolved first and only its id is handed to the update.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryption;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionParameters;
import com.dravanix.e2ee.domain.secupass.model.Salt;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainErrorCode;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivation;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunction;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationParameters;
import com.dravanix.e2ee.domain.secupass.model.update.UpdateSecuPassX;
import com.dravanix.e2ee.domain.secupass.modelv2.EncryptedPrivateKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SaltV2;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUser;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;
import lombok.val;

import org.springframework.transaction.annotation.Transactional;

@Log4j2
@AllArgsConstructor
@Transactional
public class UpdateSecuPassXService {
    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;
    private final UpdateSecuPassX updateSecuPassX;

    /**
     * Validation problems come back as Left values unchanged; only thrown exceptions are logged
     * and replaced with SECU_PASS_X_COULD_NOT_UPDATED. Examples are no authenticated user, a null
     * nested input reaching a getter, or a failure inside the update.
     */
    public Either<SecuPassError, SecuPassX> updateSecuPasses(EncryptedPrivateKeyInput encryptedPrivateKeyV3Input, String encryptedPrivateKeyV2Input, String encryptedPrivateKeyV2SaltInput) {
        try {
            // Java evaluates the arguments left to right before the call, so the user lookup
            // happens first and all three conversions always run, even when an earlier one has
            // already produced an error.
            return updateOrError(findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException(),
                    getEncryptedPrivateKeyV3(encryptedPrivateKeyV3Input),
                    getEncryptedPrivateKeyV2(encryptedPrivateKeyV2Input),
                    getSaltV2(encryptedPrivateKeyV2SaltInput)
            );
        } catch (Exception e) {
            log.warn("An error occurred while trying to update SecuPasses.", e);
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_COULD_NOT_UPDATED));
        }
    }

    private Either<SecuPassError, SecuPassX> updateOrError(SecutransferUser secutransferUser,
            Either<SecuPassError, EncryptedPrivateKey> encryptedPrivateKeyV3,
            Either<SecuPassError, EncryptedPrivateKeyV2> encryptedPrivateKeyV2,
            Either<SecuPassError, SaltV2> saltV2OrError) {
        // The nested flatMaps return the first Left in the order V3 key, V2 key, salt. For
        // example, if both the V2 key and the salt are invalid, the V2 key's error is returned and
        // update is never called.
        return encryptedPrivateKeyV3
                .flatMap(key -> encryptedPrivateKeyV2.flatMap(encryptedKeyV2 -> saltV2OrError.flatMap(saltV2 -> {
                    // This line is reached only when all three values are Right; the raw id is
                    // unwrapped from the user's id object.
                    return updateSecuPassX.update(secutransferUser.getId().getId(), key, encryptedKeyV2, saltV2);
                })));
    }

    /**
     * The encryption description is validated first, and the encrypted key bytes are checked only
     * after it succeeds, so a bad algorithm hides a bad key.
     */
    private Either<SecuPassError, EncryptedPrivateKey> getEncryptedPrivateKeyV3(EncryptedPrivateKeyInput encryptedPrivateKeyInput) {
        return getPrivateKeyEncryption(encryptedPrivateKeyInput.getEncryption())
                .flatMap(encryption -> EncryptedPrivateKey.from(encryptedPrivateKeyInput.getEncryptedKey(), encryption));
    }

    private Either<SecuPassError, PrivateKeyEncryption> getPrivateKeyEncryption(PrivateKeyEncryptionInput encryption) {
        val parametersOrError = PrivateKeyEncryptionParameters.from(encryption.getParameters().getFormat(), encryption.getParameters().getInitializationVector());
        val symmetricKeyDerivation = getSymmetricKeyDerivation(encryption.getSymmetricKeyDerivation());
        // Both values are computed eagerly, but parameters are checked first, so a derivation
        // error is reported only when the format and initialization vector are valid.
        return parametersOrError.flatMap(parameters ->
                symmetricKeyDerivation.flatMap(derivation -> PrivateKeyEncryption.from(encryption.getAlgorithm(), parameters, derivation))
        );
    }

    private Either<SecuPassError, SymmetricKeyDerivation> getSymmetricKeyDerivation(SymmetricKeyDerivationInput keyDerivationInput) {
        // The stages run strictly in order: function name and hash, then salt, then salt with
        // iterations, then assembly. An unknown function name, for example, returns its error and
        // the salt is never parsed.
        return SymmetricKeyDerivationFunction
                .from(keyDerivationInput.getFunction().getName(), keyDerivationInput.getFunction().getHash())
                .flatMap(symmetricKeyDerivationFunction -> Salt.from(keyDerivationInput.getParameters().getSalt())
                        .flatMap(salt -> SymmetricKeyDerivationParameters.from(salt, keyDerivationInput.getParameters().getIterations())
                                .flatMap(symmetricKeyDerivationParameters -> SymmetricKeyDerivation.from(symmetricKeyDerivationFunction, symmetricKeyDerivationParameters))));
    }

    /**
     * These are thin wrappers, so the V2 inputs reach updateOrError as Eithers just like the V3
     * key.
     */
    private Either<SecuPassError, SaltV2> getSaltV2(String encryptedPrivateKeyV2Salt) {
        return SaltV2.from(encryptedPrivateKeyV2Salt);
    }

    private Either<SecuPassError, EncryptedPrivateKeyV2> getEncryptedPrivateKeyV2(String encryptedPrivateKeyV2) {
        return EncryptedPrivateKeyV2.from(encryptedPrivateKeyV2);
    }
}
