/*
 * Deletes stored per-user file encryption keys through the UserFileEncryptedKeys store: for one
 * user and a set of files, for a set of files across all users, or for everything a user holds.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Set;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class DeleteUserFileEncryptionKeysService {
    private final UserFileEncryptedKeys userFileEncryptedKeys;
    /**
     * Caps only the file-set deletes. A set of 1000 ids passes, while 1001 throws
     * IllegalArgumentException before anything is deleted. The user-wide delete has no cap.
     */
    public static final int MAX_DELETES_PER_CALL = 1000;

    public void deleteForUserForFiles(SecutransferUserId secutransferUserId, Set<FileId> fileIds) {
        if (fileIds.size() > MAX_DELETES_PER_CALL) {
            throwException(fileIds);
        }
        userFileEncryptedKeys.deleteAllBy(secutransferUserId, fileIds);
    }

    public void deleteForFiles(Set<FileId> fileIds) {
        if (fileIds.size() > MAX_DELETES_PER_CALL) {
            throwException(fileIds);
        }
        userFileEncryptedKeys.deleteAllBy(fileIds);
    }

    public void deleteForUser(SecutransferUserId secutransferUserId) {
        userFileEncryptedKeys.deleteAllBy(secutransferUserId);
    }

    private static void throwException(Set<FileId> fileIds) {
        throw new IllegalArgumentException("Too many filed ids to delete. Size: " + fileIds.size());
    }
}
