/*
 * Unit tests for the set of encrypted file keys that one user grants to another. The from factory
 * checks that every key belongs to the target user. Calling register on a valid set returns a
 * value that keeps the keys unchanged and records the granting user.
 */
package com.dravanix.e2ee.domain.files.model;

import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.domain.commons.model.ChunkOffset;
import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.Inputs;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class UserFileEncryptedKeysSetForUserTest {
    private final SecutransferUserId forUser = SecutransferUserId.from(UUID.randomUUID());
    private final SecutransferUserId grantedBy = SecutransferUserId.from(UUID.randomUUID());

    /**
     * Builds a complete key for the user, with a fresh random file id and SecuPass id each time,
     * so two calls for the same user give different keys.
     */
    private static UserFileEncryptedKey keyOf(SecutransferUserId user) {
        var vector = FileEncryptionInitializationVector.from(ChunkOffset.from(0L).get(), InitializationVector.from(Inputs.bytes(12, 0)).get());
        var metadata = FileEncryptionMetadata.from(FileId.from(UUID.randomUUID()), FileEncryptionAlgorithmName.AES_GCM, Set.of(vector)).get();
        return UserFileEncryptedKey.from(user, SecuPassId.from(UUID.randomUUID()), FileEncryptedSymmetricKey.from(Inputs.bytes(32, 5)).get(), metadata);
    }

    @Test
    void registersKeysOfTheTargetUser() {
        // Set.of throws on equal elements, so this line also relies on keyOf returning two
        // distinct keys for the same user.
        var keys = Set.of(keyOf(forUser), keyOf(forUser));
        var registered = UserFileEncryptedKeysSetForUser.from(keys, forUser, grantedBy).get().register();
        // The registered result holds exactly the given keys.
        assertThat(registered.getUserFileEncryptedKeys()).isEqualTo(keys);
        assertThat(registered.getSecutransferUserIdWhoGotGrantedAccess()).isEqualTo(grantedBy);
    }

    @Test
    void refusesAKeyOfAnotherUser() {
        // One of the two keys belongs to the granting user instead of the target, and that single
        // mismatch rejects the whole set.
        var result = UserFileEncryptedKeysSetForUser.from(Set.of(keyOf(forUser), keyOf(grantedBy)), forUser, grantedBy);
        assertThat(result.getLeft().getReason()).isEqualTo(FileKeyEncryptionValidationErrorCode.ALL_KEYS_MUST_BE_FOR_SAME_USER);
    }
}
