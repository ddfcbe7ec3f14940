/*
 * Immutable link between a user, a SecuPassId, an encrypted symmetric key and the file's
 * encryption metadata, built only through from.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

/**
 * Value makes equality use all four fields, so sets of these keys drop an entry only when all four
 * match.
 */
@Value
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class UserFileEncryptedKey {

  @NonNull
  SecutransferUserId secutransferUserId;
  @NonNull
  SecuPassId secuPassId;
  @NonNull
  FileEncryptedSymmetricKey fileEncryptedSymmetricKey;
  @NonNull
  FileEncryptionMetadata fileEncryptionMetaData;

  /**
   * Any null argument throws NullPointerException in the generated constructor because of Lombok's
   * NonNull on each field.
   */
  public static UserFileEncryptedKey from(SecutransferUserId secutransferUserId, SecuPassId secuPassId,
                                          FileEncryptedSymmetricKey fileEncryptedSymmetricKey,
                                          FileEncryptionMetadata fileEncryptionMetaData) {
    return new UserFileEncryptedKey(
        secutransferUserId, secuPassId, fileEncryptedSymmetricKey, fileEncryptionMetaData
    );
  }

}
