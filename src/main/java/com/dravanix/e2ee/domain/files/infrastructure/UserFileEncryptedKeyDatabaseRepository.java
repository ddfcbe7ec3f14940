/*
 * Stores and loads per-user encrypted file keys, joining each key row with its file's encryption
 * metadata (algorithm name plus initialization vectors at chunk offsets) to build the domain
 * object. Reads go through mapAll, which loads metadata for all distinct file uuids in one query
 * and drops keys whose metadata is missing. Writes arrive only through trigger, which dispatches
 * on the event type, saves missing metadata before the key rows and then publishes the event in
 * the same transaction. Deletes fetch key ids page by page, remove them in batches, then remove
 * metadata that no key row still references.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.domain.commons.model.ChunkOffset;
import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.files.model.AllUserFileEncryptedKeysForFileRegistered;
import com.dravanix.e2ee.domain.files.model.FileEncryptedSymmetricKey;
import com.dravanix.e2ee.domain.files.model.FileEncryptionInitializationVector;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.InitializationVector;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeysEvent;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeysForUserRegistered;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeysRegistered;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.extern.log4j.Log4j2;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;

import static graphql.com.google.common.base.Predicates.instanceOf;
import static io.vavr.API.$;
import static io.vavr.API.Case;
import static io.vavr.API.Match;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Log4j2
public class UserFileEncryptedKeyDatabaseRepository implements UserFileEncryptedKeys {

    private final UserFileEncryptedKeyEntityRepository userFileEncryptedKeyEntityRepository;
    private final FileEncryptionMetadataEntityRepository fileEncryptionMetadataEntityRepository;
    private final DomainEventPublisher domainEventPublisher;

    /**
     * Issues its own metadata lookup on every call, so it suits single rows; it returns null when
     * the file has no metadata, which findBy absorbs with Optional.ofNullable.
     */
    UserFileEncryptedKey map(UserFileEncryptedKeyDatabaseEntity entity) {
        return map(entity, fileEncryptionMetadataEntityRepository.findByFileUuid(entity.getFileuuid()));
    }

    List<UserFileEncryptedKey> mapAll(Collection<UserFileEncryptedKeyDatabaseEntity> entities) {
        if (entities.isEmpty()) {
            return List.of();
        }

        final var fileUuids = entities.stream()
                .map(UserFileEncryptedKeyDatabaseEntity::getFileuuid)
                .collect(Collectors.toSet());

        // The merge function keeps the first row if two metadata rows share a file uuid, so
        // Collectors.toMap does not throw IllegalStateException on the duplicate key.
        final var fileEncryptionMetaDataMap = fileEncryptionMetadataEntityRepository.findByFileUuidIsIn(fileUuids)

                .stream()
                .collect(Collectors.toMap(FileEncryptionMetadataDatabaseEntity::getFileUuid, Function.identity(), (a, b) -> a));

        // Keys whose file has no metadata map to null and are filtered out, so the result can be
        // shorter than the input; the order otherwise follows the input collection.
        return entities.stream()
                .map(it -> this.map(it, fileEncryptionMetaDataMap.get(it.getFileuuid())))
                .filter(Objects::nonNull)
                .toList();

    }

    /**
     * The key bytes are validated before the metadata null check, so a malformed stored key throws
     * IllegalArgumentException even when the metadata is missing.
     */
    private UserFileEncryptedKey map(UserFileEncryptedKeyDatabaseEntity entity, FileEncryptionMetadataDatabaseEntity metadataEntity) {
        final var userId = SecutransferUserId.from(entity.getUseruuid());
        final var secupassId = SecuPassId.from(entity.getSecuPassId());
        final var fileId = FileId.from(entity.getFileuuid());
        final var userFileEncryptedKey = FileEncryptedSymmetricKey.from(ByteTransformer.toByteList(entity.getUserFileEncryptedKey()))
                .getOrElseThrow(e -> new IllegalArgumentException("Could not map UserFileEncryptedSymmetricKey from DB to domain model, reason: %s".formatted(e.toString())));

        // Missing metadata is logged and reported as null rather than thrown, letting mapAll skip
        // the row while the rest of the batch still maps.
        if (metadataEntity == null) {
            log.error("FileEncryptionMetadata not found for fileId: {}", fileId.getId());
            return null;
        }

        // Collected into a set, so the stored vector order is not kept and equal vectors collapse
        // into one.
        Set<FileEncryptionInitializationVector> initializationVectors = metadataEntity.getFileEncryptionInitializationVectors().stream()
                .map(this::map)
                .collect(Collectors.toSet());

        final var fileEncryptionMetaData = FileEncryptionMetadata.from(
                fileId,
                metadataEntity.getEncryptionAlgorithmName(),
                initializationVectors
        ).getOrElseThrow(e -> new IllegalArgumentException("Could not map FileEncryptionMetaData from DB to domain model, reason: %s".formatted(e.toString())));


        return UserFileEncryptedKey.from(userId, secupassId, userFileEncryptedKey, fileEncryptionMetaData);
    }

    /**
     * Throws IllegalStateException, carrying the validation errors, when either the chunk offset
     * or the IV bytes fail validation.
     */
    FileEncryptionInitializationVector map(FileEncryptionInitializationVectorDatabaseEmbeddable entity) {
        final var offset = ChunkOffset.from(entity.getOffsetInByte())
                .getOrElseThrow(errors -> new IllegalStateException("Could not map FileEncryptionInitializationVector from DB to domain model, reason: %s".formatted(errors.toString())));

        final var iv = InitializationVector.from(ByteTransformer.toByteList(entity.getIv()))
                .getOrElseThrow(e -> new IllegalStateException("Could not map FileEncryptionInitializationVector from DB to domain model, reason: %s".formatted(e.toString())));

        return FileEncryptionInitializationVector.from(offset, iv);
    }

    @Transactional
    @Override
    public void deleteAllBy(SecutransferUserId secutransferUserId) {
        // The metadata cleanup below runs only when at least one key row was removed, so a user
        // with no keys costs just one id query.
        final var deleted = deleteByPaginatedIds(s -> userFileEncryptedKeyEntityRepository.findIdsByUseruuidPaginated(secutransferUserId.getId(), s));


        if (deleted) {
            fileEncryptionMetadataEntityRepository.deleteOrphaned();
        }
    }

    @Transactional
    @Override
    public void deleteAllBy(SecutransferUserId secutransferUserId, Set<FileId> fileIds) {
        final var uuids = fileIds.stream()
                .map(FileId::getId)
                .collect(Collectors.toSet());

        deleteByPaginatedIds(s -> userFileEncryptedKeyEntityRepository.findIdsByUseruuidAndFileuuidInPaginated(secutransferUserId.getId(), uuids, s));

        // Must run after the key rows are gone so existsByFileuuid sees the deletion; it costs one
        // existence query per file id, and metadata still used by other users' keys is kept.
        fileIds.forEach(this::deleteFileEncryptionMetadataIfOrphaned);
    }

    @Transactional
    @Override
    public void deleteAllBy(Set<FileId> fileIds) {
        final var uuids = fileIds.stream()
                .map(FileId::getId)
                .collect(Collectors.toSet());

        deleteByPaginatedIds(s -> userFileEncryptedKeyEntityRepository.findIdsByFileuuidInPaginated(uuids, s));

        fileIds.forEach(this::deleteFileEncryptionMetadataIfOrphaned);
    }

    @Override
    public Boolean encryptedKeyAlreadyExists(@NonNull List<List<Byte>> fileEncryptedKeys) {
        // Converts each boxed byte list to a primitive array and reports true as soon as any
        // stored key equals one of them.
        List<byte[]> list = fileEncryptedKeys.stream().map(ByteTransformer::toPrimitiveByteArray).toList();
        return userFileEncryptedKeyEntityRepository.existsByUserFileEncryptedKeyIn(list);
    }

    @Override
    public List<UserFileEncryptedKey> searchForMissingUserFileEncryptedKeys(SecutransferUserId referenceUser, SecutransferUserId missingFileEncryptedKeysUser, Set<FileId> fileIds) {
        final var missingUfek = userFileEncryptedKeyEntityRepository.searchForMissingUserFileEncryptedKeys(
                referenceUser.getId(),
                missingFileEncryptedKeysUser.getId(),
                fileIds.stream().map(FileId::getId).collect(Collectors.toSet())
        );

        return mapAll(missingUfek);
    }


    @Override
    public Optional<UserFileEncryptedKey> findBy(SecutransferUserId userId, FileId fileId) {
        final var userFileEncryptedKeyEntity = userFileEncryptedKeyEntityRepository.findByUseruuidAndFileuuid(userId.getId(), fileId.getId());
        return userFileEncryptedKeyEntity != null ? Optional.ofNullable(map(userFileEncryptedKeyEntity)) : Optional.empty();
    }

    @Override
    public Set<UserFileEncryptedKey> findAllBy(SecutransferUserId userId) {
        // The LinkedHashSet keeps the order mapAll produced while collapsing keys that are equal.
        return new LinkedHashSet<>(mapAll(userFileEncryptedKeyEntityRepository.findAllByUseruuid(userId.getId())));
    }

    @Override
    public Set<UserFileEncryptedKey> findAllBy(SecutransferUserId userId, Set<FileId> fileIds) {
        return new LinkedHashSet<>(mapAll(
                userFileEncryptedKeyEntityRepository.findAllByUseruuidAndFileuuidIn(
                        userId.getId(),
                        fileIds.stream().map(FileId::getId).collect(Collectors.toSet())
                )
        ));
    }

    private Set<UserFileEncryptedKey> registerUserFileEncryptedKeys(UserFileEncryptedKeysEvent userFileEncryptedKeysRegistered) {
        final var userFileEncryptedKeys = userFileEncryptedKeysRegistered.getUserFileEncryptedKeys();
        final Set<UserFileEncryptedKeyDatabaseEntity> entities = userFileEncryptedKeys.stream()
                .map(UserFileEncryptedKeyDatabaseEntity::new)
                .collect(Collectors.toSet());

        // Metadata is saved first, so by the time the key rows are written their file's metadata
        // row exists.
        persistFileEncryptionMetadataIfMissing(userFileEncryptedKeys);
        userFileEncryptedKeyEntityRepository.saveAll(entities);
        // Returns the event's own keys in their iteration order, not the saved entities.
        return new LinkedHashSet<>(userFileEncryptedKeys);
    }

    /**
     * Persists {@link FileEncryptionMetadataDatabaseEntity entities} from the domain {@link UserFileEncryptedKey model}
     * for all files that have no stored metadata yet.
     *
     * @param userFileEncryptedKeys keys whose file encryption metadata is checked
     */
    private void persistFileEncryptionMetadataIfMissing(Set<UserFileEncryptedKey> userFileEncryptedKeys) {
        // Equal metadata objects are first collapsed by the set, then each remaining one costs one
        // lookup by file uuid; only those with no stored row become new entities.
        final Set<FileEncryptionMetadataDatabaseEntity> filteredEntities = userFileEncryptedKeys.stream()
                .map(UserFileEncryptedKey::getFileEncryptionMetaData)
                .collect(Collectors.toSet())
                .stream()

                .filter(metaData -> Optional.ofNullable(fileEncryptionMetadataEntityRepository.findByFileUuid(metaData.getFileId().getId())).isEmpty())
                .map(FileEncryptionMetadataDatabaseEntity::new)
                .collect(Collectors.toSet());

        // Skips the save call entirely when every file already has metadata.
        if (!filteredEntities.isEmpty()) {
            fileEncryptionMetadataEntityRepository.saveAll(filteredEntities);
        }
    }

    private void deleteFileEncryptionMetadataIfOrphaned(FileId forFileId) {
        final var stillUsed = userFileEncryptedKeyEntityRepository.existsByFileuuid(forFileId.getId());
        if (!stillUsed) {
            fileEncryptionMetadataEntityRepository.deleteByFileUuid(forFileId.getId());
        }
    }

    /**
     * With 1,200 distinct ids and a batch of 500, the loop deletes the slices 0–500, 500–1000 and
     * 1000–1200, which is three delete statements; distinct keeps first-seen order.
     */
    private void deleteByIdsInBatches(List<Long> allIds) {
        // Duplicate ids from the finder are dropped and logged.
        final var distinctIds = allIds.stream().distinct().toList();
        if (distinctIds.size() != allIds.size()) {
            log.warn("UFEK delete received {} duplicate id(s) from upstream finder ({} -> {}); investigate.",
                    allIds.size() - distinctIds.size(), allIds.size(), distinctIds.size());
        }
        final int batchSize = 500;
        for (int i = 0; i < distinctIds.size(); i += batchSize) {
            final var end = Math.min(i + batchSize, distinctIds.size());
            userFileEncryptedKeyEntityRepository.deleteAllByIds(distinctIds.subList(i, end));
        }
    }

    /**
     * With 2,500 matching rows the fetches return 1,000, 1,000 and 500 ids; the short page ends
     * the loop with true. With exactly 1,000 rows a second fetch returns 0 and also ends it, and
     * with no rows it returns false.
     */
    private boolean deleteByPaginatedIds(Function<Pageable, List<Long>> idsExtractor) {
        final int pageSize = 1000;
        boolean hasDeleted = false;

        while (true) {
            // Deleted rows drop out of the result, so the first page always holds the next ids.
            final var ids = idsExtractor.apply(PageRequest.of(0, pageSize));
            if (!ids.isEmpty()) {
                deleteByIdsInBatches(ids);
                hasDeleted = true;
            }

            if (ids.size() != pageSize) {
                return hasDeleted;
            }
        }
    }

    /**
     * This event type persists nothing here; its keys are only passed back and the event is still
     * published by trigger.
     */
    private Set<UserFileEncryptedKey> handle(AllUserFileEncryptedKeysForFileRegistered allUserFileEncryptedKeysForFileRegistered) {
        return allUserFileEncryptedKeysForFileRegistered.getUserFileEncryptedKeys();
    }

    @Transactional
    @Override
    public Set<UserFileEncryptedKey> trigger(UserFileEncryptedKeysEvent userFileEncryptedKeysEvent) {
        // vavr's Match throws MatchError when the event is none of the three listed types, which
        // aborts before anything is published.
        final var result = Match(userFileEncryptedKeysEvent).of(
                Case($(instanceOf(UserFileEncryptedKeysRegistered.class)), this::registerUserFileEncryptedKeys),
                Case($(instanceOf(UserFileEncryptedKeysForUserRegistered.class)), this::registerUserFileEncryptedKeys),
                Case($(instanceOf(AllUserFileEncryptedKeysForFileRegistered.class)), this::handle)
        );

        // Published only after persistence succeeded and inside the same transaction, so a failing
        // save never emits the event.
        domainEventPublisher.publish(userFileEncryptedKeysEvent);
        return result;
    }
}
