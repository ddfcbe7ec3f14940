/*
 * Spring Data JPA repository for key rows with Long ids: derived finders by user and file uuid,
 * id-only queries used for paged deletion, a bulk delete by ids and a native anti-join that finds
 * keys one user lacks. The delete path in the database repository pairs the paginated id finders
 * with deleteAllByIds.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.NativeQuery;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserFileEncryptedKeyEntityRepository extends JpaRepository<UserFileEncryptedKeyDatabaseEntity, Long> {

    List<UserFileEncryptedKeyDatabaseEntity> findAllByUseruuid(UUID useruuid);

    UserFileEncryptedKeyDatabaseEntity findByUseruuidAndFileuuid(UUID useruuid, UUID fileuuid);

    List<UserFileEncryptedKeyDatabaseEntity> findAllByUseruuidAndFileuuidIn(UUID useruuid, Set<UUID> fileuuids);

    boolean existsByUserFileEncryptedKeyIn(List<byte[]> userFileEncryptedKeys);

    /**
     * Ordering by id gives stable pages; callers always request page 0 and delete what it returns,
     * so the next call sees the following ids.
     */
    @Query("""
            SELECT ufek.id
            FROM UserFileEncryptedKeyDatabaseEntity ufek
            WHERE ufek.useruuid = :userId
            ORDER BY ufek.id
            """)
    List<Long> findIdsByUseruuidPaginated(
            @Param("userId") UUID userId,
            Pageable pageable
    );

    @Query("""
            SELECT ufek.id
            FROM UserFileEncryptedKeyDatabaseEntity ufek
            WHERE ufek.useruuid = :userId AND ufek.fileuuid IN (:fileIds)
            ORDER BY ufek.id
            """)
    List<Long> findIdsByUseruuidAndFileuuidInPaginated(
            @Param("userId") UUID userId,
            @Param("fileIds") Set<UUID> fileIds,
            Pageable pageable
    );

    @Query("""
            SELECT ufek.id
            FROM UserFileEncryptedKeyDatabaseEntity ufek
            WHERE ufek.fileuuid IN (:fileIds)
            ORDER BY ufek.id
            """)
    List<Long> findIdsByFileuuidInPaginated(
            @Param("fileIds") Set<UUID> fileIds,
            Pageable pageable
    );

    @Query("DELETE FROM UserFileEncryptedKeyDatabaseEntity ufek WHERE ufek.id IN (:ids)")
    @Modifying
    void deleteAllByIds(@Param("ids") Collection<Long> ids);

    boolean existsByFileuuid(UUID fileuuid);

    /**
     * Returns the reference user's rows for the given files where the checked user has no row for
     * the same file, newest file uuid first; for example, if the reference user has keys for A, B
     * and C and the checked user has B, the rows for C and A come back.
     */
    @NativeQuery(
            """
                    SELECT ref.ID,
                           ref.USERUUID,
                           ref.FILEUUID,
                           ref.USERFILEENCRYPTEDKEY,
                           ref.SECUPASSID
                    FROM USERFILEENCRYPTEDKEY ref
                    WHERE ref.USERUUID = :referenceUser
                      AND ref.FILEUUID IN (:files)
                      AND NOT EXISTS (
                          SELECT 1
                          FROM USERFILEENCRYPTEDKEY chk
                          WHERE chk.USERUUID = :checkedUser
                            AND chk.FILEUUID = ref.FILEUUID
                      )
                    ORDER BY ref.FILEUUID DESC
                    """
    )
    List<UserFileEncryptedKeyDatabaseEntity> searchForMissingUserFileEncryptedKeys(
            UUID referenceUser,
            UUID checkedUser,
            Set<UUID> files
    );
}
