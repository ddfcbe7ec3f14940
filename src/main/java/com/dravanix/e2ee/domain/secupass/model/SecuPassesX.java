/*
 * Lookup by user and event dispatch for SecuPassX, and unlike SecuPasses, trigger returns an
 * Optional, so it may yield no pair.
 */
package com.dravanix.e2ee.domain.secupass.model;

import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Optional;

public interface SecuPassesX {

    Optional<SecuPassX> findByUserId(SecutransferUserId secutransferUserId);

    Optional<SecuPassX> trigger(SecuPassXEvent event);
}
