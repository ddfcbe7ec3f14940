/*
 * Unit tests of the validation of the v3 SecuPass input, which returns either the validated fields
 * or an error whose reason is checked. The failureOf helper starts from the valid default input,
 * applies one change and returns the failure reason, so each case isolates a single rule. The
 * cases fix the byte counts of the public key, private key and vector, the salt and iteration
 * rules, and the required key pair algorithm.
 */
package com.dravanix.e2ee.domain.secupass.application;

import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_EMPTY;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.INITIALIZATION_VECTOR_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_HASH_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_MODULUS_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.KEY_PAIR_GENERATION_ALGORITHM_NAME_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.PUBLIC_KEY_IS_BLANK;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.PUBLIC_KEY_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.SYMMETRIC_KEY_DERIVATION_PARAMETERS_TOO_LESS_ITERATIONS;
import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.e2ee.domain.Inputs;
import com.dravanix.e2ee.domain.secupass.model.SecuPassErrorCode;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class SecuPassInputTest {

    private static SecuPassErrorCode failureOf(Consumer<SecuPassInput> change) {
        var input = Inputs.secuPass();
        change.accept(input);
        // getLeft is read without checking, so failureOf is meant only for changes that make
        // validation fail.
        return input.getSecuPassInputValidatedFieldsOrError().getLeft().getReason();
    }

    @Test
    void acceptsValidInput() {
        var fields = Inputs.secuPass().getSecuPassInputValidatedFieldsOrError();
        assertThat(fields.isRight()).isTrue();
        // The first element of the validated tuple carries the 550 bytes that the public key rule
        // requires.
        assertThat(fields.get()._1().getKey()).hasSize(550);
    }

    @Test
    void publicKeyMustHoldExactly550Bytes() {
        // An empty key gets the blank code, while a wrong non-zero length gets the invalid code.
        assertThat(failureOf(i -> i.getPublicKey().setKey(List.of()))).isEqualTo(PUBLIC_KEY_IS_BLANK);
        assertThat(failureOf(i -> i.getPublicKey().setKey(Inputs.bytes(549, 0)))).isEqualTo(PUBLIC_KEY_IS_INVALID);
        // Both 549 and 551 are refused, so the length must be exactly 550.
        assertThat(failureOf(i -> i.getPublicKey().setKey(Inputs.bytes(551, 0)))).isEqualTo(PUBLIC_KEY_IS_INVALID);
    }

    @Test
    void encryptedPrivateKeyMustHoldFrom2300To2400Bytes() {
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().setEncryptedKey(List.of()))).isEqualTo(ENCRYPTED_PRIVATE_KEY_EMPTY);
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().setEncryptedKey(Inputs.bytes(2299, 0)))).isEqualTo(ENCRYPTED_PRIVATE_KEY_IS_INVALID);
        // 2299 and 2401 are refused, and the loop below accepts 2300 and 2400, so the range
        // includes both ends.
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().setEncryptedKey(Inputs.bytes(2401, 0)))).isEqualTo(ENCRYPTED_PRIVATE_KEY_IS_INVALID);
        var bounds = List.of(Inputs.encryptedPrivateKey(2300), Inputs.encryptedPrivateKey(2400));
        bounds.forEach(key -> {
            var input = Inputs.secuPass();
            // The whole encrypted private key object is replaced, not just its byte list, so only
            // its size differs from the default.
            input.setEncryptedPrivateKey(key);
            assertThat(input.getSecuPassInputValidatedFieldsOrError().isRight()).isTrue();
        });
    }

    @Test
    void initializationVectorNeedsTwelveBytes() {
        // An eleven-byte vector is refused, so the private key encryption needs twelve bytes.
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().getEncryption().getParameters().setInitializationVector(Inputs.bytes(11, 0))))
                .isEqualTo(INITIALIZATION_VECTOR_IS_INVALID);
    }

    @Test
    void keyDerivationNeedsSaltAndExactIterationCount() {
        // An empty salt is refused on its own, with every other parameter left valid.
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().getEncryption().getSymmetricKeyDerivation().getParameters().setSalt(List.of())))
                .isEqualTo(ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID);
        // A count of 500001 is refused with the too-few-iterations code, so the check accepts only
        // the expected count and does not treat it as a minimum.
        assertThat(failureOf(i -> i.getEncryptedPrivateKey().getEncryption().getSymmetricKeyDerivation().getParameters().setIterations(500001)))
                .isEqualTo(SYMMETRIC_KEY_DERIVATION_PARAMETERS_TOO_LESS_ITERATIONS);
    }

    @Test
    void keyPairAlgorithmMustBeRsaOaep4096Sha512() {
        // Name, modulus length and hash are each changed alone, and each gets its own code.
        assertThat(failureOf(i -> i.getKeyPairGenerationAlgorithm().setName("RSA"))).isEqualTo(KEY_PAIR_GENERATION_ALGORITHM_NAME_IS_INVALID);
        assertThat(failureOf(i -> i.getKeyPairGenerationAlgorithm().setModulusLength(2048))).isEqualTo(KEY_PAIR_GENERATION_ALGORITHM_MODULUS_IS_INVALID);
        assertThat(failureOf(i -> i.getKeyPairGenerationAlgorithm().setHash("SHA_256"))).isEqualTo(KEY_PAIR_GENERATION_ALGORITHM_HASH_IS_INVALID);
    }
}
