/*
 * Reacts to a user-deleted event by resetting the user's SecuPass and then deleting all of that
 * user's file encryption keys, using the two services the configuration passes in.
 */
package com.dravanix.e2ee.domain.commons.infrastructure;

import com.dravanix.e2ee.domain.files.application.DeleteUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.secupass.application.ResetSecuPassService;
import com.dravanix.user.domain.user.model.SecutransferUserDeleted;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import lombok.AllArgsConstructor;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

@AllArgsConstructor
public class SecutransferUserDeletedHandler {
    private final ResetSecuPassService resetSecuPassService;
    private final DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService;

    @EventListener
    @Async
    public void listenTo(SecutransferUserDeleted secutransferUserDeleted) {
        // Runs first, so if the reset throws, the key deletion below is not reached. The same id
        // is then wrapped with SecutransferUserId.from for the key service, which takes the typed
        // id.
        resetSecuPassService.resetForDeletedUser(secutransferUserDeleted.getSecutransferUserId());
        deleteUserFileEncryptionKeysService.deleteForUser(SecutransferUserId.from(secutransferUserDeleted.getSecutransferUserId()));
    }
}
