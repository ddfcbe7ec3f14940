/*
 * Immutable event stating that a set of encrypted file keys was registered, with no user attached.
 * Instances come only from the now factory and carry their own random id and creation time.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;

import java.util.Set;
import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value
public class UserFileEncryptedKeysRegistered implements UserFileEncryptedKeysEvent {

    @NonNull UUID eventId = UUID.randomUUID();
    @NonNull UniformPreciseTime when = UniformPreciseTime.now();
    @NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys;

    private UserFileEncryptedKeysRegistered(@NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys) {
        this.userFileEncryptedKeys = userFileEncryptedKeys;
    }

    public static UserFileEncryptedKeysRegistered now(Set<UserFileEncryptedKey> userFileEncryptedKeys){
        return new UserFileEncryptedKeysRegistered(userFileEncryptedKeys);
    }

    @Override
    public Set<UserFileEncryptedKey> getUserFileEncryptedKeys() {
        return this.userFileEncryptedKeys;
    }
}
