/*
 * Listens for DeletionOfUserFileEncryptedKeysForFileRequested events and deletes the encrypted
 * user keys of the named file by handing a one-element set of FileId to
 * DeleteUserFileEncryptionKeysService.deleteForFiles.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.files.application.DeleteUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.files.model.DeletionOfUserFileEncryptedKeysForFileRequested;

import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

@RequiredArgsConstructor
public class DeletionOfUserFileEncryptedKeysForFileRequestedListener {
    private final DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService;

    /**
     * Runs on the boundedEventTaskExecutor, so the event publisher returns without waiting, and an
     * exception thrown here does not propagate back to it.
     */
    @Async("boundedEventTaskExecutor")
    @EventListener
    public void handleEncryptedFileDeleted(
            DeletionOfUserFileEncryptedKeysForFileRequested deletionOfUserFileEncryptedKeysForFileRequested) {
        deleteUserFileEncryptionKeysService.deleteForFiles(
                Set.of(
                        FileId.from(deletionOfUserFileEncryptedKeysForFileRequested.getFileId())
                )
        );
    }
}
