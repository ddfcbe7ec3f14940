/*
 * Lists the input validation failures, grouped by the value they reject: the encrypted private key
 * and its salt and vector, key derivation iterations, the public key, the key pair algorithm's
 * name, modulus and hash, and user lookup by email or id.
 */
package com.dravanix.e2ee.domain.secupass.model;

import lombok.Getter;

@SuppressWarnings("EnumISCustomFieldSimpleGetterOnly")
public enum SecuPassValidationErrorCode implements SecuPassErrorCode {
    /** EncryptedPrivateKey */
    ENCRYPTED_PRIVATE_KEY_EMPTY("encrypted.private.key.is.empty"),

    /** EncryptedPrivateKey */
    ENCRYPTED_PRIVATE_KEY_IS_INVALID("encrypted.private.key.is.invalid"),

    /** SymmetricKeyDerivationParameters */
    SYMMETRIC_KEY_DERIVATION_PARAMETERS_TOO_LESS_ITERATIONS("symmetric.key.derivation.parameters.too.less.iterations"),

    /**
     * Blank and invalid are separate codes, letting callers tell a missing public key from a
     * malformed one.
     */
    PUBLIC_KEY_IS_BLANK("public.key.is.blank"),

    PUBLIC_KEY_IS_INVALID("public.key.is.invalid"),

    ENCRYPTED_PRIVATE_KEY_SALT_IS_INVALID("encrypted.private.key.salt.is.invalid"),

    KEY_PAIR_GENERATION_ALGORITHM_NAME_IS_INVALID("key.pair.generation.algorithm.name.is.invalid"),

    KEY_PAIR_GENERATION_ALGORITHM_MODULUS_IS_INVALID("key.pair.generation.algorithm.modulus.is.invalid"),

    KEY_PAIR_GENERATION_ALGORITHM_HASH_IS_INVALID("key.pair.generation.algorithm.hash.is.invalid"),

    INITIALIZATION_VECTOR_IS_INVALID("initialization.vector.is.invalid"),

    EMAIL_IS_INVALID("email.is.invalid"),

    /**
     * Unlike the other keys, this one is joined with underscores rather than dots.
     */
    USER_WAS_NOT_FOUND("user_was_not_found"),

    TOO_MANY_USERS_HAVE_BEEN_FOUND("too.many.users.have.been.found"),

    USER_ID_IS_NOT_VALID("user.id.is.not.valid");

    @Getter
    final String errorCode;

    SecuPassValidationErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
