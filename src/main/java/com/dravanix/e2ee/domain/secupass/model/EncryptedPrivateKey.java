/*
 * Holds an encrypted private key as a list of bytes together with its PrivateKeyEncryption
 * settings, and can only be built through from, which checks the bytes first. validateKey returns
 * an error code or an empty Optional, and from turns that into a failed Either or a successful one
 * that holds the new value.
 */
package com.dravanix.e2ee.domain.secupass.model;

import static com.dravanix.domain.commons.model.OptionalError.getFailure;
import static com.dravanix.domain.commons.model.OptionalError.hasFailed;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_EMPTY;
import static com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode.ENCRYPTED_PRIVATE_KEY_IS_INVALID;

import com.dravanix.domain.commons.model.Result;

import io.vavr.control.Either;

import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class EncryptedPrivateKey {

    @NonNull
    List<Byte> encryptedKey;
    @NonNull
    PrivateKeyEncryption encryption;

    public static Either<SecuPassError, EncryptedPrivateKey> from(
        List<Byte> encryptedKey,
        PrivateKeyEncryption encryption
    ) {
        // Only the key bytes are checked. A null encryption passes validation and then makes the
        // Lombok-generated constructor throw NullPointerException, so it does not produce a failed
        // Either.
        var failReason = validateKey(encryptedKey);

        return hasFailed(failReason)
            ? Result.fail(SecuPassValidationError.from(getFailure(failReason)))
            : Result.success(new EncryptedPrivateKey(encryptedKey, encryption));
    }

    private static Optional<SecuPassValidationErrorCode> validateKey(List<Byte> encryptedKey) {
        if (encryptedKey == null || encryptedKey.isEmpty()) {
            return Optional.of(ENCRYPTED_PRIVATE_KEY_EMPTY);
        } else if (encryptedKey.size() < 2300 || encryptedKey.size() > 2400) {
            return Optional.of(ENCRYPTED_PRIVATE_KEY_IS_INVALID);
        }

        return Optional.empty();
    }
}
