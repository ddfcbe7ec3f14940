/*
 * Exposes the GraphQL mutation registerUserFileEncryptionKeysForUser. It takes a target user UUID
 * and FileEncryptionKeyInput entries, resolves the authenticated caller, and passes all three to
 * RegisterUserFileEncryptionKeysForUserService. A failed result becomes a DomainErrorException
 * carrying the failure reason, and a successful one is mapped into UserFileEncryptedKeyGraphQlView
 * objects.
 */
package com.dravanix.e2ee.domain.files.graphql;

import static com.dravanix.domain.commons.model.Result.getFailure;
import static com.dravanix.domain.commons.model.Result.getSuccess;
import static com.dravanix.domain.commons.model.Result.hasFailed;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.e2ee.domain.files.application.RegisterUserFileEncryptionKeysForUserService;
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
public class RegisterUserFileEncryptionKeysForUserGraphQlService {
    private final RegisterUserFileEncryptionKeysForUserService
            registerUserFileEncryptionKeysForUserService;
    private final FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService;

    @DgsMutation(field = "registerUserFileEncryptionKeysForUser")
    public List<UserFileEncryptedKeyGraphQlView> registerUserFileEncryptionKeysForUser(
            @InputArgument(value = "userUUID") UUID userUUID,
            @InputArgument(value = "userFileEncryptionKeys")
            List<FileEncryptionKeyInput> userFileEncryptionKeys) {
        // The caller is looked up before the service call and handed in beside userUUID, so the
        // service sees both who asks and for whom keys are registered.
        SecutransferUser secutransferUser =
                findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();

        var maybeFiles =
                registerUserFileEncryptionKeysForUserService.registerUserFileEncryptionKeys(
                        userUUID,
                        userFileEncryptionKeys,
                        secutransferUser
                );
        // getSuccess is only reached once this check passes, so a failed result is never mapped.
        if (hasFailed(maybeFiles)) {
            throw DomainErrorException.from(getFailure(maybeFiles).getReason());
        }
        // Each registered key becomes one view, in the order the service returned them.
        return getSuccess(maybeFiles).stream()
                .map(UserFileEncryptedKeyGraphQlView::from)
                .toList();
    }
}
