/*
 * Holds a set of encrypted file keys that the from factory has checked all belong to one target
 * user, along with the user granting access. Its register method converts it into a
 * UserFileEncryptedKeysForUserRegistered event that carries the same keys and both users.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import java.util.Set;

import lombok.NonNull;
import lombok.Value;

@Value
public class UserFileEncryptedKeysSetForUser {

    @NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys;
    @NonNull SecutransferUserId forUser;
    @NonNull SecutransferUserId grantedByUser;

    private UserFileEncryptedKeysSetForUser(@NonNull Set<UserFileEncryptedKey> userFileEncryptedKeys, @NonNull SecutransferUserId forUser, @NonNull SecutransferUserId grantedByUser) {
        this.userFileEncryptedKeys = userFileEncryptedKeys;
        this.forUser = forUser;
        this.grantedByUser = grantedByUser;
    }

    public static Either<FileKeyEncryptionError, UserFileEncryptedKeysSetForUser> from(Set<UserFileEncryptedKey> userFileEncryptedKeys, SecutransferUserId forUser, SecutransferUserId grantedByUser){
        // Rejects the whole set if any key's owner differs from forUser: with keys for users A and
        // B and forUser A, B's key fails the check. An empty set passes, and a null set throws
        // before any Lombok check runs.
        if(userFileEncryptedKeys.stream().anyMatch(key -> !key.getSecutransferUserId().equals(forUser))){
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.ALL_KEYS_MUST_BE_FOR_SAME_USER));
        }
        return Result.success(new UserFileEncryptedKeysSetForUser(userFileEncryptedKeys, forUser, grantedByUser));
    }

    public UserFileEncryptedKeysForUserRegistered register(){
        return UserFileEncryptedKeysForUserRegistered.now(this.userFileEncryptedKeys, this.forUser, this.grantedByUser);
    }
}
