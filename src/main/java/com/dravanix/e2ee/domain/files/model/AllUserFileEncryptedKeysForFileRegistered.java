/*
 * Immutable event tied to one file that carries no key material. now() is its only way in, and the
 * private constructor takes just the file id. The event id and timestamp are field initializers,
 * so each instance gets a fresh random id and the time it was built.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;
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
public class AllUserFileEncryptedKeysForFileRegistered implements UserFileEncryptedKeysEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when = UniformPreciseTime.now();

    @NonNull
    FileId fileId;

    /**
     * DEV NOTE: no keys, because this event does not carry any.
     */
    @Override
    public Set<UserFileEncryptedKey> getUserFileEncryptedKeys() {
        // An empty immutable set, so consumers that iterate keys do nothing for this event and
        // cannot add keys to it.
        return Set.of();
    }

    public static AllUserFileEncryptedKeysForFileRegistered now(FileId fileId) {
        return new AllUserFileEncryptedKeysForFileRegistered(fileId);
    }
}
