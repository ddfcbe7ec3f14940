/*
 * Domain use case that turns a SecuPassX update request into a SecuPassXUpdated event and hands it
 * to the SecuPassesX collaborator. The result is folded into an Either: the stored SecuPassX on
 * success, or a domain error otherwise.
 */
package com.dravanix.e2ee.domain.secupass.model.update;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainErrorCode;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXNotPersistedException;
import com.dravanix.e2ee.domain.secupass.model.SecuPassesX;
import com.dravanix.e2ee.domain.secupass.modelv2.EncryptedPrivateKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SaltV2;

import io.vavr.control.Either;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class UpdateSecuPassX {
    private final SecuPassesX secuPassesX;

    public Either<SecuPassError, SecuPassX> update(final UUID userId,
                                                   final EncryptedPrivateKey encryptedPrivateKeyV3,
                                                   final EncryptedPrivateKeyV2 encryptedPrivateKeyV2,
                                                   final SaltV2 saltV2) {
        // Null arguments throw NullPointerException here, outside the try block, so they are not
        // turned into a domain error.
        var updated = SecuPassXUpdated.now(userId, encryptedPrivateKeyV3, encryptedPrivateKeyV2, saltV2);

        try {
            // An empty result from trigger and a SecuPassXNotPersistedException both end in the
            // same SECU_PASS_X_COULD_NOT_UPDATED error, so callers cannot tell the two cases
            // apart.
            return secuPassesX.trigger(updated)
                    .map(Result::<SecuPassError, SecuPassX>success)
                    .orElseGet(
                            () -> Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_COULD_NOT_UPDATED)));

        } catch (SecuPassXNotPersistedException e) {
            return Result.fail(SecuPassDomainError.from(SecuPassDomainErrorCode.SECU_PASS_X_COULD_NOT_UPDATED));
        }
    }
}
