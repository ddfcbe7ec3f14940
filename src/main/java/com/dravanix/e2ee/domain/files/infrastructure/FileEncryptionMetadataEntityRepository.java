/*
 * A Spring Data JPA repository for metadata rows keyed by a Long id. Its queries are derived from
 * method names and look rows up by file UUID, and it adds one native SQL delete that removes
 * metadata no user key still refers to.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.NativeQuery;

public interface FileEncryptionMetadataEntityRepository extends JpaRepository<FileEncryptionMetadataDatabaseEntity, Long> {

    FileEncryptionMetadataDatabaseEntity findByFileUuid(UUID fileUuid);

    /**
     * Derived from the method name as a FILEUUID IN (...) query, so one call returns the rows for
     * many files.
     */
    List<FileEncryptionMetadataDatabaseEntity> findByFileUuidIsIn(Collection<UUID> fileUuid);

    boolean existsByFileUuid(UUID fileUuid);

    void deleteByFileUuid(UUID fileUuid);

    @NativeQuery(
            value = """
                DELETE FROM FILEENCRYPTIONMETADATA md
                WHERE NOT EXISTS (
                  SELECT 1
                  FROM USERFILEENCRYPTEDKEY uk
                  WHERE uk.FILEUUID = md.FILEUUID
                )
                """
    )
    @Modifying
    void deleteOrphaned();

}
