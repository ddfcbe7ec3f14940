/*
 * Immutable domain event recording that a set of encrypted file keys was registered for one user,
 * together with the user who granted that access. It is built only through the static now factory,
 * which hands its arguments to the private constructor. Each instance receives a fresh random
 * eventId and the current time when it is constructed.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Set;
import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value
public class UserFileEncryptedKeysForUserRegistered implements UserFileEncryptedKeysEvent {

    @NonNull UUID eventId = UUID.randomUUID();
    @NonNull UniformPreciseTime when = UniformPreciseTime.now();
    @NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys;
    @NonNull SecutransferUserId forSecutransferUserId;
    @NonNull SecutransferUserId secutransferUserIdWhoGotGrantedAccess;

    private UserFileEncryptedKeysForUserRegistered(@NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys, @NonNull SecutransferUserId forSecutransferUserId, @NonNull SecutransferUserId secutransferUserIdWhoGotGrantedAccess) {
        this.userFileEncryptedKeys = userFileEncryptedKeys;
        this.forSecutransferUserId = forSecutransferUserId;
        this.secutransferUserIdWhoGotGrantedAccess = secutransferUserIdWhoGotGrantedAccess;
    }

    public static UserFileEncryptedKeysForUserRegistered now(Set<UserFileEncryptedKey> userFileEncryptedKeys, SecutransferUserId forSecutransferUserId, SecutransferUserId secutransferUserIdWhoGotGrantedAccess) {
        return new UserFileEncryptedKeysForUserRegistered(userFileEncryptedKeys, forSecutransferUserId, secutransferUserIdWhoGotGrantedAccess);
    }

    @Override
    public Set<UserFileEncryptedKey> getUserFileEncryptedKeys() {
        return this.userFileEncryptedKeys;
    }
}
