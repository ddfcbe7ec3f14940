/*
 * Immutable event asking that one user's encrypted keys for a set of files be deleted; it carries
 * no keys itself. now() is the only entry point. The random event id and the timestamp come from
 * field initializers, so only the user id and file ids are constructor arguments.
 */
package com.dravanix.e2ee.domain.files.model;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.user.domain.user.model.SecutransferUserId;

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
public class DeletionOfUserFileEncryptedKeysForUserRequested implements UserFileEncryptedKeysEvent {

    @NonNull
    UUID eventId = UUID.randomUUID();

    @NonNull
    UniformPreciseTime when = UniformPreciseTime.now();

    @NonNull
    SecutransferUserId userId;

    @NonNull
    Set<FileId> fileIds;

    /**
     * DEV NOTE: no keys, because this event does not carry any.
     */
    @Override
    public Set<UserFileEncryptedKey> getUserFileEncryptedKeys() {
        return Set.of();
    }

    /**
     * The parameter order, user then files, matches the constructor, which Lombok builds from the
     * order the non-initialized fields are declared in.
     */
    public static DeletionOfUserFileEncryptedKeysForUserRequested now(SecutransferUserId secutransferUserId, Set<FileId> fileIds) {
        return new DeletionOfUserFileEncryptedKeysForUserRequested(secutransferUserId, fileIds);
    }
}
