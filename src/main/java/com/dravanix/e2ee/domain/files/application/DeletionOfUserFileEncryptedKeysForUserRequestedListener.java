/*
 * Turns a deletion request event into a bounded delete of one user's keys for the files the event
 * names.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.e2ee.domain.files.model.DeletionOfUserFileEncryptedKeysForUserRequested;

import lombok.AllArgsConstructor;

import org.springframework.context.event.EventListener;

@AllArgsConstructor
public class DeletionOfUserFileEncryptedKeysForUserRequestedListener {
    private final DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService;

    @EventListener
    public void deleteUserFileEncryptedKeys(DeletionOfUserFileEncryptedKeysForUserRequested deletionOfUserFileEncryptedKeysForUserRequested) {
        deleteUserFileEncryptionKeysService.deleteForUserForFiles(deletionOfUserFileEncryptedKeysForUserRequested.getUserId(), deletionOfUserFileEncryptedKeysForUserRequested.getFileIds());
    }
}
