/*
 * Immutable GraphQL output for one user's encrypted file key, flattening a UserFileEncryptedKey
 * into user UUID, file UUID, key bytes and a nested metadata view.
 */
package com.dravanix.e2ee.domain.files.graphql;

import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;

import java.util.List;
import java.util.UUID;

import lombok.NonNull;
import lombok.Value;

@Value
public class UserFileEncryptedKeyGraphQlView {
    @NonNull
    UUID userUUID;
    @NonNull
    UUID fileId;
    @NonNull
    List<Byte> fileEncryptedKey;
    @NonNull
    FileEncryptionMetaDataGraphQlView fileEncryptionMetaData;

    public static UserFileEncryptedKeyGraphQlView from(
            UserFileEncryptedKey userFileEncryptedKey) {
        // The fileId is taken from the key's metadata rather than from the key itself, and the
        // @NonNull fields make construction throw if any part is null.
        return new UserFileEncryptedKeyGraphQlView(
                userFileEncryptedKey.getSecutransferUserId().getId(),
                userFileEncryptedKey.getFileEncryptionMetaData().getFileId().getId(),
                userFileEncryptedKey.getFileEncryptedSymmetricKey().getKey(),
                FileEncryptionMetaDataGraphQlView.from(userFileEncryptedKey.getFileEncryptionMetaData())
        );
    }
}
