/*
 * Spring Data JPA access to SecuPass rows keyed by a Long id, with lookups by user UUID.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SecuPassEntityRepository extends JpaRepository<SecuPassDatabaseEntity, Long> {

	Optional<SecuPassDatabaseEntity> findByUseruuid(UUID userUuid);

	List<SecuPassDatabaseEntity> findByUseruuidIn(List<UUID> usersUuid);

	/**
	 * Projects only the UUID column, so existence checks avoid loading key material.
	 */
	@Query("""
			SELECT s.useruuid
			FROM SecuPassDatabaseEntity s
			WHERE s.useruuid IN (:userUuids)
			""")
	List<UUID> findUseruuidsByUseruuidIn(Collection<UUID> userUuids);
}
