/*
 * Registers, for one file, the per-user encrypted copies of the file's symmetric key, running
 * checks in a fixed order that each return a Left at the first failure. Inputs are checked for
 * unique users and for a SecuPass per user, then authorized, then tied to the file's existing
 * encryption metadata or to metadata registered from the input. After that the keys are parsed and
 * checked for duplicates. Users who already hold a key for the file are skipped, not rejected.
 * Only keys belonging to the calling user, old or new, come back. finalizeKeyRegistrationForFile
 * is a separate call that emits an event for the file.
 */
package com.dravanix.e2ee.domain.files.application;

import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.AT_LEAST_ONE_SECUPASS_NOT_FOUND;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.FILE_ENCRYPTED_KEY_ALREADY_EXISTS;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.FILE_METADATA_NOT_FOUND;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.USER_NOT_AUTHORIZED_TO_REGISTER_USER_FILE_ENCRYPTION_KEYS;
import static com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode.USER_UUID_MUST_BE_UNIQUE_IN_INPUT;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.files.graphql.FileEncryptionMetaDataInput;
import com.dravanix.e2ee.domain.files.graphql.UserFileEncryptionKeyInput;
import com.dravanix.e2ee.domain.files.model.AllUserFileEncryptedKeysForFileRegistered;
import com.dravanix.e2ee.domain.files.model.FileEncryptedSymmetricKey;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionError;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationError;
import com.dravanix.e2ee.domain.files.model.RegisterUserFileEncryptedKeys;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeysSet;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

@AllArgsConstructor
@Log4j2
public class RegisterUserFileEncryptionKeysService {

	/**
	 * Results are ORed, so a single authorizer granting access is enough; with an empty list the
	 * reduce yields false and every request is refused.
	 */
	private final List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> domainSpecificRegisterUserFileEncryptionKeyAuthorizers;

	private final RegisterUserFileEncryptedKeys registerUserFileEncryptedKeys;

	private final UserFileEncryptedKeys userFileEncryptedKeys;

	private final SecuPasses secuPasses;

	private final RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService;

	private final FindFileEncryptionMetadataService findFileEncryptionMetadataService;

	/**
	 * Emits an AllUserFileEncryptedKeysForFileRegistered event through the key store without
	 * checking whether any keys exist for the file.
	 */
	public void finalizeKeyRegistrationForFile(FileId fileId) {
		userFileEncryptedKeys.trigger(AllUserFileEncryptedKeysForFileRegistered.now(fileId));
	}

	/**
	 * Passes no metadata input, so the file must already have encryption metadata or the call
	 * fails with FILE_METADATA_NOT_FOUND.
	 */
	public Either<FileKeyEncryptionError, Set<UserFileEncryptedKey>>
			registerUserFileEncryptionKey(UUID fileUUID, Collection<UserFileEncryptionKeyInput> userFileEncryptionKeyInputs, SecutransferUser currentlyAuthenticatedUser) {
		return registerUserFileEncryptionKeyWithMetadata(fileUUID, userFileEncryptionKeyInputs, currentlyAuthenticatedUser, null);
	}

	/**
	 * Metadata registered from the input during this call is written before the key checks further
	 * down, so it stays registered even if a later check fails.
	 */
	public Either<FileKeyEncryptionError, Set<UserFileEncryptedKey>>
			registerUserFileEncryptionKeyWithMetadata(UUID fileUUID, Collection<UserFileEncryptionKeyInput> userFileEncryptionKeyInputs, SecutransferUser currentlyAuthenticatedUser,
			FileEncryptionMetaDataInput fileEncryptionMetaDataInput) {
		FileId fileId = FileId.from(fileUUID);

		Set<UUID> allUserIDsWithKeyToRegister =
				userFileEncryptionKeyInputs.stream().map(UserFileEncryptionKeyInput::getUserUUID).collect(Collectors.toSet());
		// Duplicate UUIDs collapse in the set. For example, inputs for users A, A and B give a set
		// of 2 against 3 inputs and fail. An empty input gives 0 against 0 and passes.
		if (allUserIDsWithKeyToRegister.size() != userFileEncryptionKeyInputs.size()) {
			return Result.fail(FileKeyEncryptionValidationError.from(USER_UUID_MUST_BE_UNIQUE_IN_INPUT));
		}

		List<SecuPass> secuPassesAsymmetricallyKeyProtectingFile =
				secuPasses.findByUserUuids(allUserIDsWithKeyToRegister.stream().toList());
		// One SecuPass per user is expected, so fewer results than users means at least one user
		// has none.
		if (secuPassesAsymmetricallyKeyProtectingFile.size() != allUserIDsWithKeyToRegister.size()) {
			return Result.fail(FileKeyEncryptionValidationError.from(AT_LEAST_ONE_SECUPASS_NOT_FOUND));
		}

		// Each authorizer gets the file, the full set of target users and the caller's UUID, so
		// the decision covers the whole batch at once.
		Boolean isUserAuthorizedToEncryptUserFileKeyOfKeysToRegister = domainSpecificRegisterUserFileEncryptionKeyAuthorizers.stream()
				.map(authorizer -> authorizer.isAuthorizedToRegisterUserFileEncryptionKeys(fileUUID, allUserIDsWithKeyToRegister, currentlyAuthenticatedUser.getId().getId()))
				.reduce(false, (b1, b2) -> b1 || b2);

		if (Boolean.FALSE.equals(isUserAuthorizedToEncryptUserFileKeyOfKeysToRegister)) {
			return Result.fail(FileKeyEncryptionValidationError.from(USER_NOT_AUTHORIZED_TO_REGISTER_USER_FILE_ENCRYPTION_KEYS));
		}

		FileEncryptionMetadata fileEncryptionMetadata;
		// If metadata already exists, it wins and any metadata input passed in is ignored.
		List<FileEncryptionMetadata> result = findFileEncryptionMetadataService.findBy(Set.of(fileId));
		if (result.isEmpty()) {
			if (fileEncryptionMetaDataInput == null) {
				// Without existing metadata, an input is the only way to continue.
				return Result.fail(FileKeyEncryptionValidationError.from(FILE_METADATA_NOT_FOUND));
			}
			Either<FileKeyEncryptionError, FileEncryptionMetadata> registeredFileEncryptionMetadata = registerFileEncryptionMetaDataService.register(fileId, fileEncryptionMetaDataInput);
			if (Result.hasFailed(registeredFileEncryptionMetadata)) {
				return Result.fail(registeredFileEncryptionMetadata.getLeft());
			}
			fileEncryptionMetadata = registeredFileEncryptionMetadata.get();
		} else {
			// Only the first entry is used when the lookup returns several.
			fileEncryptionMetadata = result.get(0);
		}

		// Each raw key is parsed, and findFirst stops at the first parse failure, whose error is
		// returned.
		Optional<FileKeyEncryptionError> encryptedKeyValidationResult =
				userFileEncryptionKeyInputs.stream().map(UserFileEncryptionKeyInput::getFileEncryptedKey).map(FileEncryptedSymmetricKey::from).filter(Result::hasFailed)
						.map(Result::getFailure).findFirst();
		if (encryptedKeyValidationResult.isPresent()) {
			return Result.fail(encryptedKeyValidationResult.get());
		}

		// All raw keys are checked against the store in one call, and any match fails the whole
		// request.
		Boolean keyAlreadyExists = userFileEncryptedKeys.encryptedKeyAlreadyExists(userFileEncryptionKeyInputs.stream().map(UserFileEncryptionKeyInput::getFileEncryptedKey).toList());

		if (Boolean.TRUE.equals(keyAlreadyExists)) {
			return Result.fail(FileKeyEncryptionValidationError.from(FILE_ENCRYPTED_KEY_ALREADY_EXISTS));
		}

		// Looks up each target user's existing key for this file, if any; these users are later
		// dropped from registration, and the key they sent is discarded.
		Set<UserFileEncryptedKey> userAlreadyRegisteredAEncryptedKeyForThisFile =
				userFileEncryptionKeyInputs.stream().map(UserFileEncryptionKeyInput::getUserUUID).map(SecutransferUserId::from).map(userId -> userFileEncryptedKeys.findBy(userId, fileId))
						.flatMap(Optional::stream).collect(Collectors.toSet());

		// Keeps only inputs whose user has no key yet, comparing by SecutransferUserId.
		Set<UserFileEncryptionKeyInput> userFileEncryptionKeyInputsToRegister = userFileEncryptionKeyInputs.stream().filter(userFileEncryptionKeyInput ->
				userAlreadyRegisteredAEncryptedKeyForThisFile.stream().map(UserFileEncryptedKey::getSecutransferUserId)
						.noneMatch(Predicate.isEqual(SecutransferUserId.from(userFileEncryptionKeyInput.getUserUUID())))).collect(Collectors.toSet());

		// Every parse already succeeded above, so get() receives a success. If no returned
		// SecuPass matches a user, an IllegalStateException escapes instead of a Left.
		Set<UserFileEncryptedKey> userFileEncryptedKeysToRegister = userFileEncryptionKeyInputsToRegister.stream()
				.map(userFileEncryptionKeyInput -> UserFileEncryptedKey.from(SecutransferUserId.from(userFileEncryptionKeyInput.getUserUUID()),
						secuPassesAsymmetricallyKeyProtectingFile.stream()
								.filter(secuPass -> secuPass.getSecutransferUserId().getId().equals(userFileEncryptionKeyInput.getUserUUID())).map(SecuPass::getSecuPassId).findFirst()
								.orElseThrow(() -> new IllegalStateException("no secupass found for user with id " + userFileEncryptionKeyInput.getUserUUID())),
						FileEncryptedSymmetricKey.from(userFileEncryptionKeyInput.getFileEncryptedKey()).get(), fileEncryptionMetadata)).collect(Collectors.toSet());

		UserFileEncryptedKeysSet userFileEncryptedKeySetToRegister = UserFileEncryptedKeysSet.from(userFileEncryptedKeysToRegister);
		// The returned set, not the built one, is merged below as the newly registered keys.
		Set<UserFileEncryptedKey> registeredUserFileEncryptedKeys = registerUserFileEncryptedKeys.register(userFileEncryptedKeySetToRegister);

		// Merges existing and new keys and keeps only the caller's. If the caller is not among the
		// target users, the result is an empty set.
		Set<UserFileEncryptedKey> encryptedTokensForCurrentUser = Stream.concat(userAlreadyRegisteredAEncryptedKeyForThisFile.stream(), registeredUserFileEncryptedKeys.stream())
				.filter(userFileEncryptionKey -> currentlyAuthenticatedUser.getId().equals(userFileEncryptionKey.getSecutransferUserId())).collect(Collectors.toSet());
		return Result.success(encryptedTokensForCurrentUser);
	}

}
