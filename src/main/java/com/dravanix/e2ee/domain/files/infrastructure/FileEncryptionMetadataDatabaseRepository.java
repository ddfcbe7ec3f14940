/*
 * Stores and loads file encryption metadata through the JPA entity repository and converts each
 * database row into a domain object. Reads, an existence check and a bulk lookup, go straight to
 * the entity repository and are then passed through DomainModelMapper. Writes come in only through
 * trigger. It matches the event by type, saves a new entity, maps the saved row back, and only
 * after that publishes the event. Any row that fails domain validation makes mapping throw a
 * runtime exception instead of returning an error value.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.domain.commons.model.ChunkOffset;
import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.files.model.FileEncryptionInitializationVector;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadataEvent;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadataRegistered;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadatas;
import com.dravanix.e2ee.domain.files.model.InitializationVector;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import static graphql.com.google.common.base.Predicates.instanceOf;
import static io.vavr.API.$;
import static io.vavr.API.Case;
import static io.vavr.API.Match;

/**
 * The constructor is package-private, so instances come from the configuration in this package,
 * which supplies the mapper.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class FileEncryptionMetadataDatabaseRepository implements FileEncryptionMetadatas {

    private final FileEncryptionMetadataEntityRepository fileEncryptionMetadataEntityRepository;
    private final DomainEventPublisher domainEventPublisher;
    private final DomainModelMapper domainModelMapper;

    @Override
    public boolean existsByFileId(FileId fileId) {
        return fileEncryptionMetadataEntityRepository.existsByFileUuid(fileId.getId());
    }

    @Override
    public List<FileEncryptionMetadata> findBy(Collection<FileId> fileIds) {
        // The file ids are collected into a Set before the IN query, so duplicate ids collapse.
        // Files with no stored metadata are simply missing from the result; they are not reported
        // as errors.
        return fileEncryptionMetadataEntityRepository.findByFileUuidIsIn(fileIds.stream()
                        .map(FileId::getId)
                        .collect(Collectors.toSet())).stream()
                .map(domainModelMapper::map)
                .toList();
    }

    @Override
    public FileEncryptionMetadata trigger(FileEncryptionMetadataEvent fileEncryptionMetadata) {
        // The Match has a single Case. Any event that is not a FileEncryptionMetadataRegistered
        // makes vavr throw a MatchError, and then nothing is saved or published.
        FileEncryptionMetadata fileEncryptionMetadataFromEvent = Match(fileEncryptionMetadata).of(
                Case($(instanceOf(FileEncryptionMetadataRegistered.class)), this::register));
        // Publishing runs only after register has returned. A failed save or mapping therefore
        // throws before any listener sees the event.
        domainEventPublisher.publish(fileEncryptionMetadata);
        return fileEncryptionMetadataFromEvent;
    }

    /**
     * Builds the entity from the event and keeps the instance that save returns, which carries the
     * generated id. That instance is mapped back, so the caller gets what was actually persisted.
     */
    private FileEncryptionMetadata register(FileEncryptionMetadataRegistered fileEncryptionMetadataRegistered) {
        var fileEncryptionMetaDataDatabaseEntity = new FileEncryptionMetadataDatabaseEntity(fileEncryptionMetadataRegistered);
        fileEncryptionMetaDataDatabaseEntity = fileEncryptionMetadataEntityRepository.save(fileEncryptionMetaDataDatabaseEntity);
        return domainModelMapper.map(fileEncryptionMetaDataDatabaseEntity);
    }

    /**
     * A stateless mapper from database rows to domain objects. It is nested and created with new
     * in the configuration rather than registered as a bean.
     */
    static class DomainModelMapper {
        FileEncryptionMetadata map(FileEncryptionMetadataDatabaseEntity fileEncryptionMetadataDatabaseEntity) {
            FileId fileId = FileId.from(fileEncryptionMetadataDatabaseEntity.getFileUuid());
            // The initialization vectors are mapped one by one and collected into a Set, so their
            // order is not kept.
            Set<FileEncryptionInitializationVector> fileEncryptionInitializationVectors = fileEncryptionMetadataDatabaseEntity
                    .getFileEncryptionInitializationVectors().stream()
                    .map(this::map)
                    .collect(Collectors.toSet());
            // FileEncryptionMetadata.from returns an Either. A left value, meaning the stored data
            // fails domain validation, becomes an IllegalArgumentException with the reason in its
            // message.
            return FileEncryptionMetadata.from(fileId, fileEncryptionMetadataDatabaseEntity.getEncryptionAlgorithmName(), fileEncryptionInitializationVectors)
                    .getOrElseThrow(e -> new IllegalArgumentException("Could not map FileEncryptionMetaData from DB to domain model, reason: %s".formatted(e.toString())));
        }

        /**
         * The offset and the raw IV bytes are each validated by their own factory. Either failure
         * throws an IllegalStateException, which is a different exception type from the one the
         * outer map throws. The stored byte array is first turned into the list form that
         * InitializationVector.from takes.
         */
        FileEncryptionInitializationVector map(FileEncryptionInitializationVectorDatabaseEmbeddable fileEncryptionInitializationVectorDatabaseEmbeddable) {
            return FileEncryptionInitializationVector.from(
                    ChunkOffset.from(fileEncryptionInitializationVectorDatabaseEmbeddable.getOffsetInByte())
                            .getOrElseThrow(e -> new IllegalStateException("Could not map FileEncryptionInitializationVector from DB to domain model, reason: %s".formatted(e.toString()))),
                    InitializationVector.from(ByteTransformer.toByteList(fileEncryptionInitializationVectorDatabaseEmbeddable.getIv()))
                            .getOrElseThrow(e -> new IllegalStateException("Could not map FileEncryptionInitializationVector from DB to domain model, reason: %s".formatted(e.toString())))
            );
        }
    }
}
