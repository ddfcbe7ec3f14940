/*
 * End-to-end tests of the GraphQL mutations that store a file's encryption metadata and the
 * per-user encrypted copies of its key. Each call is sent as a signed-in user through the graphql
 * helper and checked against both the JSON answer and the repositories. Tests first register
 * SecuPasses for the users whose keys they send, because key registration refuses users without
 * one. Errors are matched only on the tail of the text that errorOf extracts, so just the error
 * code suffix is pinned.
 */
package com.dravanix.e2ee.domain.files;

import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.e2ee.domain.ProgramTest;
import com.dravanix.e2ee.domain.files.application.DomainSpecificRegisterUserFileEncryptionKeyAuthorizer;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

class FileKeyJobsTest extends ProgramTest {
    /**
     * Beside the stand-in, a second domain's authorizer that approves only the files of its own,
     * none of which are used here: one approving authorizer is enough.
     */
    @TestConfiguration
    static class SecondDomain {
        @Bean
        DomainSpecificRegisterUserFileEncryptionKeyAuthorizer secondDomainAuthorizer() {
            var ownFiles = Set.of(UUID.randomUUID());
            // The target users and the caller are ignored here; the answer depends only on whether
            // the file id is in the set.
            return (file, targetUsers, caller) -> ownFiles.contains(file);
        }
    }

    private static final String REGISTER_METADATA = """
            mutation($file: ID!, $metadata: FileEncryptionMetaDataInput!) {
              registerFileEncryptionMetaData(fileId: $file, fileEncryptionMetaData: $metadata) { algorithmName initializationVectors { chunkOffset iV } }
            }""";
    private static final String REGISTER_KEYS = """
            mutation($file: ID!, $keys: [UserFileEncryptionKeyInput!]!, $metadata: FileEncryptionMetaDataInput) {
              registerUserFileEncryptionKeys(fileId: $file, userFileEncryptionKeys: $keys, fileEncryptionMetaData: $metadata) {
                userUUID fileId fileEncryptedKey fileEncryptionMetaData { algorithmName } }
            }""";
    private static final String REGISTER_KEYS_FOR_USER = """
            mutation($user: ID!, $keys: [FileEncryptionKeyInput!]!) {
              registerUserFileEncryptionKeysForUser(userUUID: $user, userFileEncryptionKeys: $keys) { userUUID fileId }
            }""";

    /**
     * The id is random for each instance of the test class, so registrations in one test do not
     * collide with files used by another.
     */
    private final UUID file = UUID.randomUUID();

    @Test
    void registersAFilesEncryptionMetadataOnce() {
        var registered = graphql(ALICE, REGISTER_METADATA, "file", file, "metadata", metadata()).path("data").path("registerFileEncryptionMetaData");
        // 5000000000 is larger than an int can hold, so the round trip through the mutation and
        // storage has to keep 64-bit chunk offsets.
        assertThat(registered.path("initializationVectors").findValuesAsText("chunkOffset")).containsExactlyInAnyOrder("0", "5000000000");
        assertThat(fileEncryptionMetadataEntityRepository.existsByFileUuid(file)).isTrue();

        // Sending the same metadata again for the same file is refused, so metadata can be
        // registered only once per file.
        assertThat(errorOf(graphql(ALICE, REGISTER_METADATA, "file", file, "metadata", metadata()))).endsWith("file.metadata.already.exists");
    }

    @Test
    void registersTheKeysOfAFileAndAnswersWithTheCallersOwn() {
        registerSecuPass(ALICE);
        registerSecuPass(BOB);
        var keys = List.of(userKey(ALICE_ID, 1), userKey(BOB_ID, 2));
        var own = graphql(ALICE, REGISTER_KEYS, "file", file, "keys", keys, "metadata", metadata()).path("data").path("registerUserFileEncryptionKeys");
        // Alice's call stores keys for both users, but the answer lists only the entry for the
        // caller.
        assertThat(own).hasSize(1);
        assertThat(own.path(0).path("userUUID").asText()).isEqualTo(ALICE_ID.toString());
        assertThat(own.path(0).path("fileId").asText()).isEqualTo(file.toString());
        // Bob's key is stored even though the answer to Alice left it out.
        assertThat(userFileEncryptedKeyEntityRepository.findAllByUseruuid(BOB_ID)).hasSize(1);
    }

    @Test
    void refusesKeysOfAFileThatBreakItsRules() {
        registerSecuPass(ALICE);
        registerSecuPass(BOB);
        // Two entries for the same user in one input are refused before anything about the file is
        // checked.
        assertThat(errorOf(graphql(ALICE, REGISTER_KEYS, "file", file, "keys", List.of(userKey(ALICE_ID, 1), userKey(ALICE_ID, 2)), "metadata", metadata())))
                .endsWith("user.uuid.must.be.unique.in.input");
        // Carol registered no SecuPass in this test, so a key addressed to her makes the whole
        // input fail.
        assertThat(errorOf(graphql(ALICE, REGISTER_KEYS, "file", file, "keys", List.of(userKey(ALICE_ID, 1), userKey(CAROL_ID, 2)), "metadata", metadata())))
                .endsWith("at.least.one.secupass.not.found");
        // No metadata argument is sent and none was registered for this file, so the mutation
        // finds no metadata to attach the key to.
        assertThat(errorOf(graphql(ALICE, REGISTER_KEYS, "file", file, "keys", List.of(userKey(ALICE_ID, 1)))))
                .endsWith("file.metadata.not.found");

        // This call sends metadata and succeeds, so the file now has a stored key and metadata.
        graphql(ALICE, REGISTER_KEYS, "file", file, "keys", List.of(userKey(ALICE_ID, 1)), "metadata", metadata());
        // The next call targets a new file and Bob but reuses seed 1 from the key just stored, and
        // the service answers that the encrypted key already exists.
        assertThat(errorOf(graphql(ALICE, REGISTER_KEYS, "file", UUID.randomUUID(), "keys", List.of(userKey(BOB_ID, 1)), "metadata", metadata())))
                .endsWith("file.encrypted.key.already.exists");
    }

    @Test
    void registersOneUsersKeysForSeveralFiles() {
        registerSecuPass(BOB);
        var otherFile = UUID.randomUUID();
        // Each entry carries its own file id, encrypted key and metadata; userKey is called only
        // to borrow its encrypted key value.
        var keys = List.of(Map.of("fileId", file, "fileEncryptedKey", userKey(BOB_ID, 1).get("fileEncryptedKey"), "fileEncryptionMetaData", metadata()),
                Map.of("fileId", otherFile, "fileEncryptedKey", userKey(BOB_ID, 2).get("fileEncryptedKey"), "fileEncryptionMetaData", metadata()));
        var registered = graphql(ALICE, REGISTER_KEYS_FOR_USER, "user", BOB_ID, "keys", keys).path("data").path("registerUserFileEncryptionKeysForUser");
        assertThat(registered.findValuesAsText("fileId")).containsExactlyInAnyOrder(file.toString(), otherFile.toString());
        // Nothing registered metadata for otherFile beforehand, so this shows the per-user
        // mutation creates it from the entries.
        assertThat(fileEncryptionMetadataEntityRepository.existsByFileUuid(otherFile)).isTrue();

        // The same entries addressed to Carol fail, since she has no SecuPass.
        assertThat(errorOf(graphql(ALICE, REGISTER_KEYS_FOR_USER, "user", CAROL_ID, "keys", keys))).endsWith("secupass.not.found");
    }
}
