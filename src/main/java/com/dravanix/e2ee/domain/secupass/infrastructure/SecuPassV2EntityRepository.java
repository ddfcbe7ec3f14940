/*
 * Spring Data JPA access to the V2 pass rows, looked up by user UUID.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SecuPassV2EntityRepository extends JpaRepository<SecuPassV2DatabaseEntity, Long> {

    Optional<SecuPassV2DatabaseEntity> findByUseruuid(UUID userUuid);
}
