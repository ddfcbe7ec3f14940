/*
 * Registers a set of user file keys by converting the set into an event and passing it to the
 * repository, without validating it here.
 */
package com.dravanix.e2ee.domain.files.model;

import java.util.Set;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RegisterUserFileEncryptedKeys {

  private final UserFileEncryptedKeys userFileEncryptedKeys;

  public Set<UserFileEncryptedKey> register(UserFileEncryptedKeysSet userFileEncryptedKeysSet) {
    var userFileEncryptedKeysRegistered = userFileEncryptedKeysSet.register();

    return userFileEncryptedKeys.trigger(userFileEncryptedKeysRegistered);
  }

}
