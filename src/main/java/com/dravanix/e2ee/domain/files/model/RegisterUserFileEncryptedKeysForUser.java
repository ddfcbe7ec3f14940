/*
 * Re-validates an incoming key set against a target user and a granting user before registering
 * it. Only the keys are taken from the input set, its own register() is never called, and failures
 * are returned without triggering anything.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.Result;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import java.util.Set;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RegisterUserFileEncryptedKeysForUser {

  private final UserFileEncryptedKeys userFileEncryptedKeys;

  public Either<FileKeyEncryptionError, Set<UserFileEncryptedKey>> registerForUser(
      UserFileEncryptedKeysSet userFileEncryptedKeysSet, SecutransferUserId forUser, SecutransferUserId grantedByUser) {

    // build and validate the key set for the target user and the granting user
    var validationResult =
        UserFileEncryptedKeysSetForUser.from(userFileEncryptedKeysSet.getUserFileEncryptedKeys(), forUser, grantedByUser);

    // The error is rewrapped so the Left type matches this method's signature; no event is
    // produced on this path.
    if (Result.hasFailed(validationResult)) {
      return Result.fail(validationResult.getLeft());
    }

    // register the keys
    UserFileEncryptedKeysForUserRegistered registered = validationResult.get().register();

    // The returned set comes from the repository's trigger, not from the input set.
    return Result.success(
        userFileEncryptedKeys.trigger(registered)
    );
  }

}
