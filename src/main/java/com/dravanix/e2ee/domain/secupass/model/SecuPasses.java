/*
 * Lookups of SecuPass by user id, plus trigger, which takes a SecuPassEvent and returns a
 * SecuPass.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public interface SecuPasses {

    /**
     * Returns {@link SecuPass} for a {@link SecutransferUserId}.
     */
    Optional<SecuPass> findBy(SecutransferUserId secutransferUserId);

    /**
     * Takes a List, unlike findUsersWithSecuPass, which accepts any Collection.
     */
    List<SecuPass> findByUserUuids(List<UUID> userUuids);

    Set<SecutransferUserId> findUsersWithSecuPass(Collection<UUID> userUuids);

    SecuPass trigger(SecuPassEvent secuPassEvent);
}
