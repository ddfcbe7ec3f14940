/*
 * Immutable wrapper around a set of encrypted file keys whose register method turns it into a
 * UserFileEncryptedKeysRegistered event, with each call producing a new event with its own id and
 * timestamp.
 */
package com.dravanix.e2ee.domain.files.model;

import java.util.Set;

import lombok.NonNull;
import lombok.Value;

@Value
public class UserFileEncryptedKeysSet {

    @NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys;

    private UserFileEncryptedKeysSet(@NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys) {
        this.userFileEncryptedKeys = userFileEncryptedKeys;
    }

    public static UserFileEncryptedKeysSet from(Set<UserFileEncryptedKey> userFileEncryptedKeys){
        return new UserFileEncryptedKeysSet(userFileEncryptedKeys);
    }

    public UserFileEncryptedKeysRegistered register(){
        return UserFileEncryptedKeysRegistered.now(userFileEncryptedKeys);
    }
}
