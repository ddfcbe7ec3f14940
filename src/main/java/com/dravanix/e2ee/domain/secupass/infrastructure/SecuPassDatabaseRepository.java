/*
 * Persistence adapter behind SecuPasses, backed by a Spring Data JPA repository. Reads load
 * SecuPassDatabaseEntity rows and turn them into SecuPass through DomainModelMapper. Writes go
 * only through trigger, which picks the store step by event type: registration saves a new row and
 * reset deletes the user's row. The event is published afterwards. Because publishing follows the
 * store step, any exception during saving, deleting or mapping stops the event from being
 * published.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import static io.vavr.API.$;
import static io.vavr.API.Case;
import static io.vavr.API.Match;
import static io.vavr.Predicates.instanceOf;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.domain.commons.model.UniformPreciseTime;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.KeyPairGenerationAlgorithm;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryption;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionParameters;
import com.dravanix.e2ee.domain.secupass.model.PublicKey;
import com.dravanix.e2ee.domain.secupass.model.Salt;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassEvent;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.e2ee.domain.secupass.model.SecuPassRegistered;
import com.dravanix.e2ee.domain.secupass.model.SecuPassReset;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivation;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunction;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationParameters;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

/**
 * Package-private constructor taking the three fields in declaration order, so instances can only
 * be wired from inside this package.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class SecuPassDatabaseRepository implements SecuPasses {

	/**
	 * Upper bound on UUIDs per IN query; for example 2500 UUIDs become three queries of 1000, 1000
	 * and 500.
	 */
	static final int USER_UUID_CHUNK_SIZE = 1000;

	private final SecuPassEntityRepository secuPassEntityRepository;
	private final DomainEventPublisher domainEventPublisher;
	private final DomainModelMapper domainModelMapper;

	@Override
	public Optional<SecuPass> findBy(SecutransferUserId secutransferUserId) {
		// Empty Optional when the user has no row; a stored row that fails domain validation
		// throws IllegalArgumentException from the mapper instead.
		return secuPassEntityRepository.findByUseruuid(secutransferUserId.getId()).map(domainModelMapper::map);
	}

	/**
	 * Deletes the row belonging to the event's user and returns the SecuPass carried by the event,
	 * not a reloaded one. A missing row throws, so trigger never publishes a reset for a user
	 * without a SecuPass.
	 */
	private SecuPass resetSecupass(SecuPassReset secuPassReset) {
		var id = secuPassReset.getSecuPass().getSecutransferUserId().getId();
		Optional<SecuPassDatabaseEntity> secuPassDatabaseEntity = secuPassEntityRepository.findByUseruuid(id);
		if (secuPassDatabaseEntity.isPresent()) {
			secuPassEntityRepository.delete(secuPassDatabaseEntity.get());
		} else {
			throw new IllegalArgumentException("SecuPass with user " + id + " has not been found.");
		}

		return secuPassReset.getSecuPass();
	}

	@Override
	public List<SecuPass> findByUserUuids(List<UUID> userUuids) {

		// Null or empty input returns an immutable empty list without touching the database, which
		// avoids issuing an empty IN clause.
		if (userUuids == null || userUuids.isEmpty()) {
			return List.of();
		} else {
			// Single unchunked query; users without a SecuPass are simply absent, so the result
			// can be shorter than the input and carries no positional link to it.
			return secuPassEntityRepository.findByUseruuidIn(userUuids)
					.stream()
					.map(dbEntity -> dbEntity == null ? null : domainModelMapper.map(dbEntity))
					.toList();
		}
	}

	@Override
	public Set<SecutransferUserId> findUsersWithSecuPass(Collection<UUID> userUuids) {

		if (userUuids == null || userUuids.isEmpty()) {
			return Set.of();
		} else {
			// The copy gives an indexed list for subList slicing. For 1500 UUIDs the iteration
			// yields offsets 0 and 1000, giving slices [0,1000) and [1000,1500). The per-slice
			// results are merged into one set, so duplicate UUIDs in the input collapse.
			var userUuidList = List.copyOf(userUuids);
			// query in chunks to keep the IN clause bounded
			return IntStream.iterate(0, i -> i < userUuidList.size(), i -> i + USER_UUID_CHUNK_SIZE)
					.mapToObj(i -> userUuidList.subList(i, Math.min(i + USER_UUID_CHUNK_SIZE, userUuidList.size())))
					.map(secuPassEntityRepository::findUseruuidsByUseruuidIn)
					.flatMap(Collection::stream)
					.map(SecutransferUserId::from)
					.collect(Collectors.toSet());
		}
	}

	/**
	 * The saved entity is mapped back rather than reusing the event, so the returned SecuPass
	 * reflects what was actually persisted.
	 */
	private SecuPass registerSecupass(SecuPassRegistered secuPassRegistered) {

		var entity = secuPassEntityRepository.save(new SecuPassDatabaseEntity(secuPassRegistered));
		return domainModelMapper.map(entity);
	}

	@Override
	public SecuPass trigger(SecuPassEvent secuPassEvent) {
		// Dispatches on the runtime event type; an event matching neither case makes vavr's Match
		// throw MatchError before anything is stored or published.
		var secuPass = Match(secuPassEvent).of(
				Case($(instanceOf(SecuPassRegistered.class)), this::registerSecupass),
				Case($(instanceOf(SecuPassReset.class)), this::resetSecupass)
		);

		// Runs only after the store step has returned normally.
		domainEventPublisher.publish(secuPassEvent);
		return secuPass;
	}

	/**
	 * Stateless converter from database row to domain aggregate; every validation failure becomes
	 * an IllegalArgumentException naming the part that failed.
	 */
	static class DomainModelMapper {

		/**
		 * Builds value objects inside out: salt and iteration count make the derivation
		 * parameters, which with the function make the key derivation. The wrapping format and IV
		 * make the encryption parameters. Algorithm, parameters and derivation then make the
		 * private key encryption, which wraps the encrypted key bytes. Each from returns an
		 * error-or-value result that is unwrapped immediately.
		 */
		SecuPass map(SecuPassDatabaseEntity secuPassDatabaseEntity) {
			// The row's registration time becomes the aggregate's published time.
			var publishedAt = UniformPreciseTime.from(secuPassDatabaseEntity.getRegisteredAt());
			var secuPassId =  SecuPassId.from(secuPassDatabaseEntity.getSecuPassId());
			var publicKey = PublicKey.from(ByteTransformer.toByteList(secuPassDatabaseEntity.getPublicKey()))
					.getOrElseThrow(error -> new IllegalArgumentException("Could not map publicKey from DB to domain model, reason: %s".formatted(error.toString())));
			var privateKeyEncryptionParameters = PrivateKeyEncryptionParameters.from(secuPassDatabaseEntity.getPrivateKeyWrappingFormat(), ByteTransformer.toByteList(secuPassDatabaseEntity.getPrivateKeyEncryptionInitializationVector()))
					.getOrElseThrow(error -> new IllegalArgumentException("Could not map privateKeyEncryptionParameters from DB to domain model, reason: %s".formatted(error.toString())));
			var symmetricKeyDerivation = SymmetricKeyDerivation.from(
					SymmetricKeyDerivationFunction.from(
							secuPassDatabaseEntity.getSymmetricKeyDerivationFunctionName(),
							secuPassDatabaseEntity.getSymmetricKeyDerivationFunctionHash()
					).getOrElseThrow(error -> new IllegalArgumentException("Could not map SymmetricKeyDerivationFunction from DB to domain model, reason: %s".formatted(error.toString()))),
					SymmetricKeyDerivationParameters.from(
							Salt.from(ByteTransformer.toByteList(secuPassDatabaseEntity.getSalt())).getOrElseThrow(error -> new IllegalArgumentException("Could not map Salt from DB to domain model, reason: %s".formatted(error.toString()))),
							secuPassDatabaseEntity.getSymmetricKeyDerivationIterations()
							).getOrElseThrow(error -> new IllegalArgumentException("Could not map SymmetricKeyDerivationParameters from DB to domain model, reason: %s".formatted(error.toString())))
			).getOrElseThrow(error -> new IllegalArgumentException("Could not map symmetricKeyDerivation from DB to domain model, reason: %s".formatted(error.toString())));

			var privateKeyEncryption = PrivateKeyEncryption.from(secuPassDatabaseEntity.getPrivateKeyEncryptionAlgorithm(), privateKeyEncryptionParameters, symmetricKeyDerivation)
					.getOrElseThrow(error -> new IllegalArgumentException("Could not map privateKeyEncryption from DB to domain model, reason: %s".formatted(error.toString())));
			var encryptedPrivateKey = EncryptedPrivateKey.from(ByteTransformer.toByteList(secuPassDatabaseEntity.getEncryptedPrivateKey()), privateKeyEncryption)
					.getOrElseThrow(error -> new IllegalArgumentException("Could not map encryptedPrivateKey from DB to domain model, reason: %s".formatted(error.toString())));
			// Name, modulus and hash come from three separate columns and are validated together
			// as one algorithm description.
			var keyPairGenerationAlgorithm = KeyPairGenerationAlgorithm.from(
					secuPassDatabaseEntity.getKeyPairGenerationAlgorithmName(),
					secuPassDatabaseEntity.getKeyPairGenerationAlgorithmModulus(),
					secuPassDatabaseEntity.getKeyPairGenerationAlgorithmHash()
			).getOrElseThrow(error -> new IllegalArgumentException("Could not map keyPairGenerationAlgorithm from DB to domain model, reason: %s".formatted(error.toString())));

			// The owner is rebuilt from the useruuid column, the same value the lookups query by.
			return SecuPass.from(publishedAt, secuPassId, SecutransferUserId.from(secuPassDatabaseEntity.getUseruuid()), publicKey, encryptedPrivateKey, keyPairGenerationAlgorithm);

		}

	}

}
