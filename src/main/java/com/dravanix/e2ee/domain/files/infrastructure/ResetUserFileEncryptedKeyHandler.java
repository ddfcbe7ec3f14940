/*
 * Listens for SecuPassReset events in the Spring context and deletes, inside one transaction,
 * every user file encrypted key that belongs to the user of the reset secu pass.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.secupass.model.SecuPassReset;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.context.event.EventListener;
import org.springframework.transaction.annotation.Transactional;

@Log4j2
@RequiredArgsConstructor
public class ResetUserFileEncryptedKeyHandler {

    private final UserFileEncryptedKeys userFileEncryptedKeys;

    @EventListener
    @Transactional
    public void resetUserFileEncryptedKeys(SecuPassReset secuPassReset) {
        log.info("SecuPassReset event has been received");
        // The user is found through the secu pass carried on the event, and every key of that user
        // is removed, not only keys made with that secu pass.
        userFileEncryptedKeys.deleteAllBy(secuPassReset.getSecuPass().getSecutransferUserId());
    }
}
