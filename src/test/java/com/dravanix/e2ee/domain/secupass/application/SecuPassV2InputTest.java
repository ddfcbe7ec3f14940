/*
 * Unit tests of the validation of the v2 SecuPass input, whose public key, encrypted private key
 * and salt are plain strings. The failureOf helper starts from the valid default input, changes
 * one field and returns the failure reason, so each case checks a single rule. The public key has
 * to start with a BEGIN PUBLIC KEY marker and contain an END marker, and the encrypted private key
 * needs its {SecuPass_v2} prefix.
 */
package com.dravanix.e2ee.domain.secupass.application;

import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_EMPTY;
import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_SALT_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_BEGIN_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_END_IS_INVALID;
import static com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode.PUBLIC_KEY_V2_IS_BLANK;
import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.e2ee.domain.Inputs;
import com.dravanix.e2ee.domain.secupass.model.SecuPassErrorCode;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class SecuPassV2InputTest {

    private static SecuPassErrorCode failureOf(Consumer<SecuPassV2Input> change) {
        var input = Inputs.secuPassV2();
        change.accept(input);
        return input.getSecuPassV2InputValidatedFieldsOrError().getLeft().getReason();
    }

    @Test
    void acceptsValidInputWithTrailingNewline() {
        var input = Inputs.secuPassV2();
        // A newline after the END marker is still accepted, so trailing text of that kind passes.
        input.setPublicKeyV2(input.getPublicKeyV2() + "\n");
        assertThat(input.getSecuPassV2InputValidatedFieldsOrError().isRight()).isTrue();
    }

    @Test
    void publicKeyNeedsBeginAndEndMarkers() {
        // An empty key is reported as blank before either marker is checked.
        assertThat(failureOf(i -> i.setPublicKeyV2(""))).isEqualTo(PUBLIC_KEY_V2_IS_BLANK);
        // A single leading space puts the BEGIN marker off the start, and the key is refused.
        assertThat(failureOf(i -> i.setPublicKeyV2(" -----BEGIN PUBLIC KEY-----abc-----END PUBLIC KEY-----"))).isEqualTo(PUBLIC_KEY_V2_BEGIN_IS_INVALID);
        // A key that starts correctly but has no END marker fails on the end check.
        assertThat(failureOf(i -> i.setPublicKeyV2("-----BEGIN PUBLIC KEY-----abc"))).isEqualTo(PUBLIC_KEY_V2_END_IS_INVALID);
    }

    @Test
    void encryptedPrivateKeyNeedsItsMarker() {
        assertThat(failureOf(i -> i.setEncryptedPrivateKeyV2(""))).isEqualTo(ENCRYPTED_PRIVATE_KEY_V2_EMPTY);
        // A non-empty value without the {SecuPass_v2} prefix is invalid, while an empty one gets
        // its own empty code.
        assertThat(failureOf(i -> i.setEncryptedPrivateKeyV2("abc"))).isEqualTo(ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID);
    }

    @Test
    void saltMustNotBeEmpty() {
        // An empty salt is refused.
        assertThat(failureOf(i -> i.setEncryptedPrivateKeyV2Salt(""))).isEqualTo(ENCRYPTED_PRIVATE_KEY_V2_SALT_IS_INVALID);
    }
}
