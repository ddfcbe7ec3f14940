/*
 * Registers a batch of encrypted file keys for one target user on behalf of the authenticated
 * user. It runs a fixed sequence of guards and returns the first one that fails as an error:
 * SecuPass present, unique file ids, authorization, parseable keys, no reuse of an encrypted key
 * value, and no existing key for the user and file. It then reuses or registers each file's
 * encryption metadata. Finally it builds one UserFileEncryptedKey per input, tying together user,
 * SecuPass, key and metadata, and hands the set to RegisterUserFileEncryptedKeysForUser.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.files.graphql.FileEncryptionKeyInput;
import com.dravanix.e2ee.domain.files.model.FileEncryptedSymmetricKey;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionError;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationError;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode;
import com.dravanix.e2ee.domain.files.model.RegisterUserFileEncryptedKeysForUser;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeysSet;
import com.dravanix.e2ee.domain.secupass.model.SecuPassId;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import io.vavr.control.Either;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RegisterUserFileEncryptionKeysForUserService {
    private final List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> domainSpecificRegisterUserFileEncryptionKeyAuthorizers;
    private final RegisterUserFileEncryptedKeysForUser registerUserFileEncryptedKeysForUser;
    private final UserFileEncryptedKeys userFileEncryptedKeys;
    private final SecuPasses secuPasses;
    private final FindFileEncryptionMetadataService findFileEncryptionMetadataService;
    private final RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService;

    public Either<FileKeyEncryptionError, Set<UserFileEncryptedKey>> registerUserFileEncryptionKeys(UUID userUUID, List<FileEncryptionKeyInput> userFileEncryptionKeyInputs, SecutransferUser currentlyAuthenticatedUser) {
        SecutransferUserId userId = SecutransferUserId.from(userUUID);

        // Every stored key is bound to the target user's SecuPass, so without one nothing can be
        // registered.
        var secuPassOptional = secuPasses.findBy(userId);

        if (secuPassOptional.isEmpty()) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.SECUPASS_NOT_FOUND));
        }

        SecuPassId secuPassId = secuPassOptional.get().getSecuPassId();

        // Compares the count of distinct file ids with the input count. For example, ids A, A, B
        // give 2 against 3 and fail. The metadata map below is keyed by file id and relies on this
        // check.
        boolean hasDuplicateFileUUIDs = userFileEncryptionKeyInputs.stream()
            .map(FileEncryptionKeyInput::getFileId)
            .collect(Collectors.toSet())
            .size() != userFileEncryptionKeyInputs.size();

        if (hasDuplicateFileUUIDs) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.FILE_UUID_MUST_BE_UNIQUE_IN_INPUT));
        }

        // True when, for some input file, no authorizer approves for the target user, so that file
        // rejects the whole batch; an empty authorizer list approves nothing. With an empty input
        // list, anyMatch is false and the batch passes this step.
        var canEncryptFileForUser = userFileEncryptionKeyInputs.stream()
            .anyMatch(ufeki -> {
                return !domainSpecificRegisterUserFileEncryptionKeyAuthorizers.stream()
                    .map(authorizer -> authorizer.isAuthorizedToRegisterUserFileEncryptionKeys(ufeki.getFileId(), Set.of(userUUID), currentlyAuthenticatedUser.getId().getId()))
                    .reduce(false, (b1, b2) -> b1 || b2);
            });

        if (canEncryptFileForUser) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.USER_NOT_AUTHORIZED_TO_REGISTER_USER_FILE_ENCRYPTION_KEYS));
        }

        // Only the first unparseable key is reported. The later get on
        // FileEncryptedSymmetricKey.from relies on this check.
        Optional<FileKeyEncryptionError> errorOptional = userFileEncryptionKeyInputs.stream()
            .map(FileEncryptionKeyInput::getFileEncryptedKey)
            .map(FileEncryptedSymmetricKey::from)
            .filter(Result::hasFailed)
            .map(Result::getFailure)
            .findFirst();

        if (errorOptional.isPresent()) {
            return Result.fail(errorOptional.get());
        }

        // Only the raw encrypted key values are passed, without user or file, so this lookup is by
        // key value alone. A null answer does not fail the batch.
        Boolean keyExists = userFileEncryptedKeys.encryptedKeyAlreadyExists(userFileEncryptionKeyInputs.stream().map(FileEncryptionKeyInput::getFileEncryptedKey).toList());

        if (Boolean.TRUE.equals(keyExists)) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.FILE_ENCRYPTED_KEY_ALREADY_EXISTS));
        }

        // Issues one findBy per input. Any existing key for this user and file rejects the batch
        // with the same code as the previous check.
        boolean fileKeyAlreadyExistsForUserAndFile = userFileEncryptionKeyInputs.stream()
            .map(FileEncryptionKeyInput::getFileId)
            .map(FileId::from)
            .map(fileId -> userFileEncryptedKeys.findBy(userId, fileId))
            .anyMatch(Optional::isPresent);

        if (fileKeyAlreadyExistsForUserAndFile) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.FILE_ENCRYPTED_KEY_ALREADY_EXISTS));
        }

        // Maps each file UUID either to its existing metadata, to newly registered metadata, or to
        // the error from registering it.
        HashMap<UUID, Either<FileKeyEncryptionError, FileEncryptionMetadata>> alreadyEncryptedFiles = new HashMap<>();

        userFileEncryptionKeyInputs.forEach(input -> {
            UUID fileUUId = input.getFileId();
            Optional<FileEncryptionMetadata> optional = findFileEncryptionMetadataService.findBy(FileId.from(fileUUId));

            if (optional.isPresent()) {
                alreadyEncryptedFiles.put(fileUUId, Result.success(optional.get()));
            } else {
                // Uses the package-private register, so no authorization runs here beyond the
                // check above. Registration happens inside the loop, before any failure is
                // examined.
                alreadyEncryptedFiles.put(fileUUId, registerFileEncryptionMetaDataService.register(FileId.from(fileUUId), input.getFileEncryptionMetaData()));
            }
        });

        // HashMap iteration order is unspecified, so when several files fail, which error is
        // returned is not fixed.
        Optional<Either<FileKeyEncryptionError, FileEncryptionMetadata>> firstFailure = alreadyEncryptedFiles.values().stream().filter(Result::hasFailed).findFirst();

        if (firstFailure.isPresent()) {
            return Result.fail(Result.getFailure(firstFailure.get()));
        }

        // Both get calls are reached only after every key has parsed and every metadata entry has
        // succeeded.
        Set<UserFileEncryptedKey> userFileEncryptedKeySet = userFileEncryptionKeyInputs.stream()
            .map(e -> UserFileEncryptedKey.from(
                userId,
                secuPassId,
                FileEncryptedSymmetricKey.from(e.getFileEncryptedKey()).get(),
                alreadyEncryptedFiles.get(e.getFileId()).get()
            ))
            .collect(Collectors.toSet());

        // The authenticated user's id is passed along as the actor, separately from the target
        // userId.
        var registerUserFileEncryptionKeysForUserOrError = registerUserFileEncryptedKeysForUser.registerForUser(UserFileEncryptedKeysSet.from(userFileEncryptedKeySet), userId, currentlyAuthenticatedUser.getId());

        // The registrar's either is returned in both cases; the failure branch rebuilds it with
        // the same error.
        if (Result.hasFailed(registerUserFileEncryptionKeysForUserOrError)) {
            return Result.fail(Result.getFailure(registerUserFileEncryptionKeysForUserOrError));
        }

        return registerUserFileEncryptionKeysForUserOrError;
    }
}
