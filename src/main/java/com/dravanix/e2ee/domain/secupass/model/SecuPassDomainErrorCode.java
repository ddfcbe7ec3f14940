/*
 * Lists the domain failure codes, each carrying a dotted string key. The Lombok-generated
 * getErrorCode returns that key and satisfies SecuPassErrorCode.
 */
package com.dravanix.e2ee.domain.secupass.model;

import lombok.Getter;

@SuppressWarnings("EnumISCustomFieldSimpleGetterOnly")
public enum SecuPassDomainErrorCode implements SecuPassErrorCode {
    SECU_PASS_V3_NOT_FOUND("secupass.v3.not.found"),

    SECU_PASS_V2_NOT_FOUND("secupass.v2.not.found"),

    SECU_PASS_V2_ALREADY_REGISTERED("secupass.v2.already.registered"),

    SECU_PASS_V3_ALREADY_REGISTERED("secupass.v3.already.registered"),

    SECU_PASS_X_NOT_PERSISTED("secupass.x.not.persisted"),

    /**
     * The key reads secupass.x.not.updated rather than copying the constant name, so anything
     * matching on the string must use that form.
     */
    SECU_PASS_X_COULD_NOT_UPDATED("secupass.x.not.updated"),

    SECU_PASS_X_NOT_FOUND("secupass.x.not.found"),

    SECU_PASS_X_COULD_NOT_BE_RESET("secupass.x.could.not.be.reset");

    @Getter
    final String errorCode;

    SecuPassDomainErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
