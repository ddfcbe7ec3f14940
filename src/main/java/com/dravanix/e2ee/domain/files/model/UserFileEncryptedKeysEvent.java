/*
 * Domain event over a set of user file keys, whose aggregate id is taken from a key's owning user.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.DomainEvent;

import java.util.Set;
import java.util.UUID;

public interface UserFileEncryptedKeysEvent extends DomainEvent {
  Set<UserFileEncryptedKey> getUserFileEncryptedKeys();

  default UUID getAggregateId() {
    // Uses the first key in the set's iteration order and returns null for an empty set; with keys
    // from several users, the chosen id depends on that order.
    return getUserFileEncryptedKeys().stream().findFirst().map(k -> k.getSecutransferUserId().getId()).orElse(null);
  }

}
