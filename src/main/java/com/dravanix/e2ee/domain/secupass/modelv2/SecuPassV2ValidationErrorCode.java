/*
 * Enumerates validation failures for version-2 key material, each constant carrying a dotted
 * message key. Lombok's @Getter generates getErrorCode() for the errorCode field.
 */
package com.dravanix.e2ee.domain.secupass.modelv2;

import com.dravanix.e2ee.domain.secupass.model.SecuPassErrorCode;

import lombok.Getter;

@Getter
public enum SecuPassV2ValidationErrorCode implements SecuPassErrorCode {
    ENCRYPTED_PRIVATE_KEY_V2_EMPTY("encrypted.private.key.v2.is.empty"),
    ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID("encrypted.private.key.v2.is.invalid"),
    PUBLIC_KEY_V2_IS_BLANK("public.key.v2.is.blank"),
    PUBLIC_KEY_V2_BEGIN_IS_INVALID("public.key.v2.begin.is.invalid"),
    PUBLIC_KEY_V2_END_IS_INVALID("public.key.v2.end.is.invalid"),
    ENCRYPTED_PRIVATE_KEY_V2_SALT_IS_INVALID("encrypted.private.key.v2.salt.is.invalid");

    /**
     * This field is package-private and final, and each constant's constructor call fixes its key
     * once, when the enum class loads.
     */
    final String errorCode;

    SecuPassV2ValidationErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
