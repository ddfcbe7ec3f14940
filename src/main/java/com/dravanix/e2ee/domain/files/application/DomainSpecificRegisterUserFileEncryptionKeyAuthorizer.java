/*
 * Defines the hook other domains implement to decide who may register file encryption metadata and
 * keys.
 */
package com.dravanix.e2ee.domain.files.application;

import java.util.Set;
import java.util.UUID;

/**
 * Implementations arrive as lists. Metadata and key registration need any one of them to approve.
 */
public interface DomainSpecificRegisterUserFileEncryptionKeyAuthorizer {
    /**
     * Needs to be implemented from other domains
     * @param uUIDFileId the input file uuid
     * @param targetUserIds the userids for which the authorizer should check. If it's empty it should check if the authenticated user is permitted to register for himself.
     * @param uUIDAuthenticatedUser the authenticated user
     * @return boolean
     */
    boolean isAuthorizedToRegisterUserFileEncryptionKeys(UUID uUIDFileId, Set<UUID> targetUserIds, UUID uUIDAuthenticatedUser);
}
