/*
 * Immutable event asking that the encrypted keys for one file be deleted; it carries no keys
 * itself. now() is the only way to build it and stamps the current time and a random event id.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.UniformPreciseTime;

import java.util.Set;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class DeletionOfUserFileEncryptedKeysForFileRequested implements UserFileEncryptedKeysEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when;

    /**
     * Held as a raw UUID rather than the FileId wrapper used by the other events in this package.
     */
    @NonNull
    UUID fileId;

    /**
     * DEV NOTE: no keys, because this event does not carry any.
     */
    @Override
    public Set<UserFileEncryptedKey> getUserFileEncryptedKeys() {
        return Set.of();
    }

    public static DeletionOfUserFileEncryptedKeysForFileRequested now(UUID fileId) {
        return new DeletionOfUserFileEncryptedKeysForFileRequested(UniformPreciseTime.now(), fileId);
    }
}
