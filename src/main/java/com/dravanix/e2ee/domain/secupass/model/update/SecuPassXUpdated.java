/*
 * Immutable event recording that a user's SecuPassX key material was replaced, with one key
 * encrypted in V3 form, another in V2 form and a V2 salt. The private all-args constructor only
 * takes the four non-initialized fields, so callers must go through now(), and each instance gets
 * its own id and timestamp at construction.
 */
package com.dravanix.e2ee.domain.secupass.model.update;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXEvent;
import com.dravanix.e2ee.domain.secupass.modelv2.EncryptedPrivateKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SaltV2;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;

/**
 * ATTENTION: Be aware that the {@link SecuPassXUpdated} does only contain {@link EncryptedPrivateKey}
 * and NOT the public key.
 */
@Value
@ToString
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SecuPassXUpdated implements SecuPassXEvent {
    /**
     * Fresh random id for every instance, so two events built from identical inputs still differ.
     */
    @NonNull UUID eventId = UUID.randomUUID();
    @NonNull UniformPreciseTime when = UniformPreciseTime.now();
    @NonNull UUID userId;
    @NonNull EncryptedPrivateKey encryptedPrivateKeyV3;
    @NonNull EncryptedPrivateKeyV2 encryptedPrivateKeyV2;
    @NonNull SaltV2 saltV2;

    public static SecuPassXUpdated now(final UUID userId,
                                       final EncryptedPrivateKey encryptedPrivateKeyV3,
                                       final EncryptedPrivateKeyV2 encryptedPrivateKeyV2,
                                       final SaltV2 saltV2) {
        return new SecuPassXUpdated(userId, encryptedPrivateKeyV3, encryptedPrivateKeyV2, saltV2);
    }
}
