/*
 * Persistence adapter behind SecuPassesX. The V3 pass stays with SecuPasses, which stores it and
 * publishes its own events; the V2 pass is kept in SECUPASSV2 here. trigger picks the store step
 * by event type inside one transaction and publishes the SecuPassX event after it.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import static io.vavr.API.$;
import static io.vavr.API.Case;
import static io.vavr.API.Match;
import static io.vavr.Predicates.instanceOf;

import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.e2ee.domain.secupass.model.SecuPassError;
import com.dravanix.e2ee.domain.secupass.model.SecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXEvent;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXNotPersistedException;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXRegistered;
import com.dravanix.e2ee.domain.secupass.model.SecuPassXReset;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.e2ee.domain.secupass.model.SecuPassesX;
import com.dravanix.e2ee.domain.secupass.model.update.SecuPassXUpdated;
import com.dravanix.e2ee.domain.secupass.modelv2.EncryptedPrivateKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.PublicKeyV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SaltV2;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.transaction.annotation.Transactional;

/**
 * Lombok builds a package-private constructor over the four final fields, so instances are made
 * from inside this package.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class SecuPassXDatabaseRepository implements SecuPassesX {

	/**
	 * Owns the V3 pass: findByUserId reads it here, and register and reset hand their V3 step to
	 * its trigger.
	 */
	private final SecuPasses secuPasses;
	/**
	 * Used only by update, which edits the V3 row directly instead of going through secuPasses.
	 */
	private final SecuPassEntityRepository secuPassEntityRepository;
	private final SecuPassV2EntityRepository secuPassV2EntityRepository;
	private final DomainEventPublisher domainEventPublisher;

	/**
	 * Empty unless the user has both passes.
	 */
	@Override
	public Optional<SecuPassX> findByUserId(SecutransferUserId secutransferUserId) {
		// The V2 row is looked up only once a V3 pass exists, by the same user UUID; a missing row
		// on either side yields empty.
		return secuPasses.findBy(secutransferUserId)
				.flatMap(secuPass -> secuPassV2EntityRepository.findByUseruuid(secutransferUserId.getId())
						.map(this::map)
						.map(secuPassV2 -> SecuPassX.from(secuPass, secuPassV2)));
	}

	/**
	 * Runs the V2 row changes and the V3 step in one transaction, so a runtime exception from
	 * secuPasses.trigger after register's save rolls that save back.
	 */
	@Transactional
	@Override
	public Optional<SecuPassX> trigger(SecuPassXEvent event) {
		// vavr's Match throws MatchError for an event of any type outside these three cases.
		Optional<SecuPassX> secuPassX = Match(event).of(
				Case($(instanceOf(SecuPassXRegistered.class)), this::register),
				Case($(instanceOf(SecuPassXReset.class)), this::reset),
				Case($(instanceOf(SecuPassXUpdated.class)), this::update)
		);
		// Only an event whose store step returned a pass is published, so an update for a user
		// lacking either pass publishes nothing; listeners called synchronously run before the
		// transaction commits.
		secuPassX.ifPresent(stored -> domainEventPublisher.publish(event));
		return secuPassX;
	}

	private Optional<SecuPassX> register(SecuPassXRegistered registered) {
		var userUuid = registered.getSecuPassV2().getSecutransferUserId().getId();
		// Checked before anything is written, so a duplicate registration leaves both stores
		// untouched.
		if (secuPassV2EntityRepository.findByUseruuid(userUuid).isPresent()) {
			throw new SecuPassXNotPersistedException("SecuPassV2 of user " + userUuid + " is already registered.");
		}
		secuPassV2EntityRepository.save(new SecuPassV2DatabaseEntity(registered.getSecuPassV2()));
		// The V3 step follows the V2 save, and the returned pair reuses the V2 pass from the event
		// instead of reading it back.
		var secuPass = secuPasses.trigger(registered.now());
		return Optional.of(SecuPassX.from(secuPass, registered.getSecuPassV2()));
	}

	private Optional<SecuPassX> reset(SecuPassXReset reset) {
		var secuPassX = reset.getSecuPassX();
		// A missing V2 row is skipped, so the V3 reset still runs and the given pass is returned
		// unchanged.
		secuPassV2EntityRepository.findByUseruuid(secuPassX.getSecuPassV2().getSecutransferUserId().getId())
				.ifPresent(secuPassV2EntityRepository::delete);
		secuPasses.trigger(secuPassX.get().reset());
		return Optional.of(secuPassX);
	}

	/**
	 * Replaces the private key data of both passes; empty when the user has no SecuPassX.
	 */
	private Optional<SecuPassX> update(SecuPassXUpdated updated) {
		// Both rows are looked up by the event's user UUID before either is changed, so a user
		// with only one pass gets no partial update.
		var secuPassEntity = secuPassEntityRepository.findByUseruuid(updated.getUserId());
		var secuPassV2Entity = secuPassV2EntityRepository.findByUseruuid(updated.getUserId());
		if (secuPassEntity.isEmpty() || secuPassV2Entity.isEmpty()) {
			return Optional.empty();
		}
		secuPassEntity.get().setEncryptedPrivateKeyData(updated.getEncryptedPrivateKeyV3());
		secuPassV2Entity.get().setEncryptedPrivateKey(updated.getEncryptedPrivateKeyV2().getEncryptedKey());
		secuPassV2Entity.get().setSalt(updated.getSaltV2().getSalt());
		secuPassEntityRepository.save(secuPassEntity.get());
		secuPassV2EntityRepository.save(secuPassV2Entity.get());
		// Reads both passes back, so the returned pass carries the new key data.
		return findByUserId(SecutransferUserId.from(updated.getUserId()));
	}

	/**
	 * Each stored string is validated again by its domain factory; a row that fails turns into an
	 * IllegalArgumentException rather than an empty result.
	 */
	private SecuPassV2 map(SecuPassV2DatabaseEntity entity) {
		return SecuPassV2.from(
				SecutransferUserId.from(entity.getUseruuid()),
				orThrow(PublicKeyV2.from(entity.getPublicKey()), "publicKeyV2"),
				orThrow(EncryptedPrivateKeyV2.from(entity.getEncryptedPrivateKey()), "encryptedPrivateKeyV2"),
				orThrow(SaltV2.from(entity.getSalt()), "saltV2"));
	}

	/**
	 * Names the failing part in the message, e.g. "Could not map saltV2 from DB to domain model,
	 * reason: " followed by the error's toString.
	 */
	private static <T> T orThrow(Either<SecuPassError, T> value, String part) {
		return value.getOrElseThrow(error -> new IllegalArgumentException("Could not map %s from DB to domain model, reason: %s".formatted(part, error.toString())));
	}
}
