/*
 * Exposes the GraphQL mutation registerUserFileEncryptionKeys, which registers encrypted per-user
 * keys for one file together with that file's encryption metadata. It resolves the current user
 * and forwards fileId, the key inputs, the user and the metadata input to
 * registerUserFileEncryptionKeyWithMetadata. It then either throws DomainErrorException with the
 * failure reason or maps every returned key to a UserFileEncryptedKeyGraphQlView.
 */
package com.dravanix.e2ee.domain.files.graphql;

import static com.dravanix.domain.commons.model.Result.getFailure;
import static com.dravanix.domain.commons.model.Result.getSuccess;
import static com.dravanix.domain.commons.model.Result.hasFailed;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.e2ee.domain.files.application.RegisterUserFileEncryptionKeysService;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsMutation;
import com.netflix.graphql.dgs.InputArgument;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

@DgsComponent
@RequiredArgsConstructor
public class RegisterUserFileEncryptionKeysGraphQlService {
    private final RegisterUserFileEncryptionKeysService registerUserFileEncryptionKeysService;
    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

    /**
     * Unlike registerUserFileEncryptionKeysForUser, this mutation is keyed by file and also
     * carries FileEncryptionMetaDataInput, so keys and metadata arrive in a single request.
     */
    @DgsMutation(field = "registerUserFileEncryptionKeys")
    public List<UserFileEncryptedKeyGraphQlView> registerUserFileEncryptionKeys(
            @InputArgument(value = "fileId") UUID fileId,
            @InputArgument(value = "userFileEncryptionKeys")
            List<UserFileEncryptionKeyInput> userFileEncryptionKeys,
            @InputArgument(value = "fileEncryptionMetaData")
            FileEncryptionMetaDataInput fileEncryptionMetaData) {
        SecutransferUser secutransferUser = findCurrentlyAuthenticatedService
                .findCurrentlyAuthenticatedOrThrowException();

        var maybeFiles =
                registerUserFileEncryptionKeysService.registerUserFileEncryptionKeyWithMetadata(
                        fileId,
                        userFileEncryptionKeys,
                        secutransferUser,
                        fileEncryptionMetaData
                );
        // The failure branch must come first because getSuccess is only meaningful for a
        // successful result.
        if (hasFailed(maybeFiles)) {
            throw DomainErrorException.from(getFailure(maybeFiles).getReason());
        }
        return getSuccess(maybeFiles).stream()
                .map(UserFileEncryptedKeyGraphQlView::from)
                .toList();
    }
}
