/*
 * STAND-IN for the authorizers of the program's other domains (datarooms, transfers), which are
 * not part of this repository and decide who may register file encryption keys for whom. This
 * plain one lets every signed-in user register.
 */
package com.dravanix.standin;

import com.dravanix.e2ee.domain.files.application.DomainSpecificRegisterUserFileEncryptionKeyAuthorizer;

import java.util.Set;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class RegisterUserFileEncryptionKeyAuthorizerStandIn implements DomainSpecificRegisterUserFileEncryptionKeyAuthorizer {

    @Override
    public boolean isAuthorizedToRegisterUserFileEncryptionKeys(UUID uUIDFileId, Set<UUID> targetUserIds, UUID uUIDAuthenticatedUser) {
        return uUIDAuthenticatedUser != null;
    }
}
