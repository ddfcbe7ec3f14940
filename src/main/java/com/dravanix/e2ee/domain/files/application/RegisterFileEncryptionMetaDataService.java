/*
 * Validates client-supplied file encryption metadata (an algorithm name plus per-chunk
 * initialization vectors) and stores it through RegisterFileEncryptionMetaData. The public entry
 * point first asks every injected authorizer whether the authenticated user may act on the file,
 * then delegates to register. register skips that check and is also called by
 * RegisterUserFileEncryptionKeysForUserService. It builds the domain object with map and stops at
 * the first failure, so nothing is stored unless every offset and vector parses.
 */
package com.dravanix.e2ee.domain.files.application;

import com.dravanix.domain.commons.model.ChunkOffset;
import com.dravanix.domain.commons.model.FileId;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.files.graphql.FileEncryptionMetaDataInput;
import com.dravanix.e2ee.domain.files.graphql.InitializationVectorInput;
import com.dravanix.e2ee.domain.files.model.FileEncryptionInitializationVector;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionError;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationError;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionValidationErrorCode;
import com.dravanix.e2ee.domain.files.model.InitializationVector;
import com.dravanix.e2ee.domain.files.model.RegisterFileEncryptionMetaData;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUser;

import io.vavr.control.Either;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor
public class RegisterFileEncryptionMetaDataService {
    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;
    private final List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> domainSpecificRegisterUserFileEncryptionKeyAuthorizers;
    private final RegisterFileEncryptionMetaData registerFileEncryptionMetaData;

    /**
     * used when user registers meta data directly <br>
     * checks if user is authorized if the authenticated user can add the encryption metadata for the file
     *
     * @param fileUUId                    input file uuid
     * @param fileEncryptionMetaDataInput input
     * @return metadata or error
     */
    public Either<FileKeyEncryptionError, FileEncryptionMetadata> registerFileEncryptionMetadata(@NonNull UUID fileUUId,
                                                                                                 @NonNull FileEncryptionMetaDataInput fileEncryptionMetaDataInput) {
        var fileId = FileId.from(fileUUId);

        SecutransferUser user = findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();

        // An empty target set asks whether the user may register for themselves. The reduce starts
        // at false and ORs the answers, so one approving authorizer is enough and an empty
        // authorizer list gives false. Every authorizer is still called. For example, answers
        // false and true give true, and registration proceeds.
        Boolean isAuthorizedToEncryptKeysForUsers = domainSpecificRegisterUserFileEncryptionKeyAuthorizers.stream()
            .map(e -> e.isAuthorizedToRegisterUserFileEncryptionKeys(fileUUId, Set.of(), user.getId().getId()))
            .reduce(false, (b1, b2) -> b1 || b2);

        if (Boolean.FALSE.equals(isAuthorizedToEncryptKeysForUsers)) {
            // This check runs before any validation, so an unauthorized caller gets
            // USER_IS_NOT_ALLOWED_FOR_ACTION even when the input is malformed.
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.USER_IS_NOT_ALLOWED_FOR_ACTION));
        }

        return register(fileId, fileEncryptionMetaDataInput);
    }

    /**
     * validates and registers the encryption metadata for the file without an authorization check
     *
     * @param fileId                      input file id
     * @param fileEncryptionMetaDataInput input
     * @return metadata or error
     */
    Either<FileKeyEncryptionError, FileEncryptionMetadata> register(@NonNull FileId fileId,
                                                                   @NonNull FileEncryptionMetaDataInput fileEncryptionMetaDataInput) {

        // All validation happens before the store is touched, and a mapping failure is passed on
        // unchanged as the result's error.
        var fileEncryptionMetaDataOrError = map(fileId, fileEncryptionMetaDataInput);

        if (Result.hasFailed(fileEncryptionMetaDataOrError)) {
            return Result.fail(Result.getFailure(fileEncryptionMetaDataOrError));
        }

        return registerFileEncryptionMetaData.register(fileEncryptionMetaDataOrError.get());
    }

    private Either<FileKeyEncryptionError, FileEncryptionMetadata> map(FileId fileId, FileEncryptionMetaDataInput fileEncryptionMetaDataInput) {
        // Chunk offsets are checked before vectors, so input that is bad in both reports only
        // AT_LEAST_ONE_CHUNKOFFSET_INVALID. The specific parse error is dropped in favour of the
        // generic code.
        var firstChunkOffsetFailure = fileEncryptionMetaDataInput.getInitializationVectors()
            .stream()
            .map(InitializationVectorInput::getChunkOffset)
            .map(ChunkOffset::from)
            .filter(Result::hasFailed)
            .map(Result::getFailure)
            .findFirst();
        if (firstChunkOffsetFailure.isPresent()) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.AT_LEAST_ONE_CHUNKOFFSET_INVALID));
        }

        var firstInitializationVectorFailure = fileEncryptionMetaDataInput.getInitializationVectors()
            .stream()
            .map(InitializationVectorInput::getIV)
            .map(InitializationVector::from)
            .filter(Result::hasFailed)
            .map(Result::getFailure)
            .findFirst();
        if (firstInitializationVectorFailure.isPresent()) {
            return Result.fail(FileKeyEncryptionValidationError.from(FileKeyEncryptionValidationErrorCode.AT_LEAST_ONE_INITIALIZATION_VECTOR_INVALID));
        }

        // Parses each entry a second time. The get calls cannot fail here because both loops above
        // already rejected every failing offset and vector. Collecting to a set merges entries
        // that are equal.
        Set<FileEncryptionInitializationVector> initializationVectors = fileEncryptionMetaDataInput.getInitializationVectors()
            .stream()
            .map(e -> FileEncryptionInitializationVector.from(ChunkOffset.from(e.getChunkOffset()).get(),
                InitializationVector.from(e.getIV()).get()))
            .collect(Collectors.toSet());

        // The algorithm name is passed on as given. FileEncryptionMetadata.from returns its own
        // either, so its failures reach the caller directly.
        return FileEncryptionMetadata.from(
            fileId,
            fileEncryptionMetaDataInput.getAlgorithmName(),
            initializationVectors);
    }
}
