/*
 * Finds keys that one user lacks for a set of files, using another user's keys as the candidates.
 * Lookup is delegated entirely to UserFileEncryptedKeys, so this class only adapts the argument
 * types.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.List;
import java.util.Set;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class FindMissingKeysForUser {

  /**
   * The only dependency; all matching logic lives in its searchForMissingUserFileEncryptedKeys.
   */
  private final UserFileEncryptedKeys userFileEncryptedKeys;

  /**
   * Resolve missing keys for the given {@code userToBeChecked}, using {@code referenceUser} as the source of
   * candidate keys.
   *
   * @param referenceUser   The user to whom the fileIds belong and on whom keys are looked up as candidates.
   * @param userToBeChecked The user to be checked if missing keys exist.
   * @param fileIds         The set of files to be checked for keys
   * @return The keys found for the given fileIds.
   */
  public List<UserFileEncryptedKey> resolve(SecutransferUser referenceUser,
                                            SecutransferUserId userToBeChecked,
                                            Set<FileId> fileIds) {
    // Only the reference user's id is passed, as usersFrom, while the checked user becomes
    // usersFor; swapping them would search the wrong direction. A null referenceUser throws here
    // at getId().
    return userFileEncryptedKeys.searchForMissingUserFileEncryptedKeys(referenceUser.getId(), userToBeChecked, fileIds);
  }

}
