/*
 * Repository contract for user file keys. Writes go through trigger with an event, while reads and
 * deletes select by user, by files, or by both; the register services and FindMissingKeysForUser
 * are its callers.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

public interface UserFileEncryptedKeys {

  /**
   * Both RegisterUserFileEncryptedKeys and RegisterUserFileEncryptedKeysForUser return this result
   * directly to their callers.
   */
  Set<UserFileEncryptedKey> trigger(UserFileEncryptedKeysEvent userFileEncryptedKeysEvent);

  /**
   * Find by user and file ID.
   *
   * @param user   Users ID
   * @param fileId Files ID
   * @return an optional encrypted key
   */
  Optional<UserFileEncryptedKey> findBy(SecutransferUserId user, FileId fileId);

  /**
   * Find all file encrypted keys belonging to the given user.
   *
   * @param secutransferUserId the user for whom the keys should be returned
   * @return a set of UserFileEncryptedKey
   */
  Set<UserFileEncryptedKey> findAllBy(SecutransferUserId secutransferUserId);

  /**
   * Find all file encrypted keys belonging to the given user.
   *
   * @param secutransferUserId the user for whom the keys should be returned
   * @param fileIds            Files for which keys should be found
   * @return a set of UserFileEncryptedKey
   */
  Set<UserFileEncryptedKey> findAllBy(SecutransferUserId secutransferUserId, Set<FileId> fileIds);

  /**
   * The three overloads delete by user only, by user restricted to the given files, or by files
   * across all users.
   */
  void deleteAllBy(SecutransferUserId secutransferUserId);

  void deleteAllBy(SecutransferUserId secutransferUserId, Set<FileId> fileIds);

  void deleteAllBy(Set<FileId> fileIds);

  /**
   * Takes raw byte lists rather than FileEncryptedSymmetricKey instances, and returns a boxed Boolean.
   */
  Boolean encryptedKeyAlreadyExists(@NonNull List<List<Byte>> fileEncryptedKeys);

  /**
   * FindMissingKeysForUser passes its reference user's id as usersFrom and the checked user as
   * usersFor.
   */
  List<UserFileEncryptedKey> searchForMissingUserFileEncryptedKeys(SecutransferUserId usersFrom,
                                                                   SecutransferUserId usersFor,
                                                                   Set<FileId> fileIds);

}
