/*
 * Drives the file key domain through the running program by publishing events and calling its
 * services, then checking the stored key, metadata and pass rows. Before each test Alice and Bob
 * register SecuPasses, and Alice registers keys of one file for both and of a second file for
 * herself alone, so Alice starts with two key rows and Bob with one. Deletions after a user or a
 * file is removed are polled with awaitUntil, while the other checks follow the publish call
 * directly and so expect its work done by then.
 */
package com.dravanix.e2ee.domain.files;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.dravanix.domain.commons.model.FileId;
import com.dravanix.e2ee.domain.ProgramTest;
import com.dravanix.e2ee.domain.files.application.FileEncryptionAlgorithmResolver;
import com.dravanix.e2ee.domain.files.application.RegisterUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.files.model.AllUserFileEncryptedKeysForFileRegistered;
import com.dravanix.e2ee.domain.files.model.DeletionOfUserFileEncryptedKeysForFileRequested;
import com.dravanix.e2ee.domain.files.model.DeletionOfUserFileEncryptedKeysForUserRequested;
import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;
import com.dravanix.e2ee.domain.files.model.FindMissingKeysForUser;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserDeleted;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;

/**
 * Records the events published during each test, which lets a test take ApplicationEvents as a
 * parameter.
 */
@RecordApplicationEvents
class FileKeyEventsAndCallsTest extends ProgramTest {
    private static final SecutransferUserId ALICE_USER = SecutransferUserId.from(ALICE_ID);
    private static final SecutransferUserId BOB_USER = SecutransferUserId.from(BOB_ID);

    @Autowired
    private ApplicationEventPublisher publisher;
    @Autowired
    private UserFileEncryptedKeys userFileEncryptedKeys;
    @Autowired
    private SecuPasses secuPasses;

    /**
     * JUnit makes a new instance per test method by default, so every test gets new file ids.
     */
    private final UUID file = UUID.randomUUID();
    private final UUID otherFile = UUID.randomUUID();

    @BeforeEach
    void aliceAndBobHoldKeys() {
        registerSecuPass(ALICE);
        registerSecuPass(BOB);
        registerKeys(ALICE, file, ALICE_ID, BOB_ID);
        registerKeys(ALICE, otherFile, ALICE_ID);
    }

    private int keysOf(UUID user) {
        return userFileEncryptedKeyEntityRepository.findAllByUseruuid(user).size();
    }

    @Test
    void aDeletedUserLosesSecuPassAndKeys() throws InterruptedException {
        publisher.publishEvent(SecutransferUserDeleted.now(BOB_ID));
        // Waits for both Bob's key rows and his SecuPass row to be gone; Alice's two rows must
        // stay.
        awaitUntil(() -> keysOf(BOB_ID) == 0 && secuPassEntityRepository.findByUseruuid(BOB_ID).isEmpty());
        assertThat(keysOf(ALICE_ID)).isEqualTo(2);
    }

    @Test
    void aDeletedUserWithoutSecuPassStillLosesTheKeys() throws InterruptedException {
        // Bob's SecuPass row is removed first, so the deletion must still reach his keys without a
        // pass.
        secuPassEntityRepository.deleteAll(secuPassEntityRepository.findByUseruuidIn(List.of(BOB_ID)));
        publisher.publishEvent(SecutransferUserDeleted.now(BOB_ID));
        awaitUntil(() -> keysOf(BOB_ID) == 0);
    }

    @Test
    void aResetSecuPassTakesTheUsersKeys() {
        // The reset event comes from Alice's stored pass; her rows are checked right after
        // publishing, and Bob keeps his one key.
        publisher.publishEvent(secuPasses.findBy(ALICE_USER).orElseThrow().reset());
        assertThat(keysOf(ALICE_ID)).isZero();
        assertThat(keysOf(BOB_ID)).isEqualTo(1);
    }

    @Test
    void deletesTheKeysAndMetadataOfAFile() throws InterruptedException {
        publisher.publishEvent(DeletionOfUserFileEncryptedKeysForFileRequested.now(file));
        // Polls for the metadata of file to be gone, then expects its key rows gone while
        // otherFile keeps its keys.
        awaitUntil(() -> !fileEncryptionMetadataEntityRepository.existsByFileUuid(file));
        assertThat(userFileEncryptedKeyEntityRepository.existsByFileuuid(file)).isFalse();
        assertThat(userFileEncryptedKeyEntityRepository.existsByFileuuid(otherFile)).isTrue();
    }

    @Test
    void deletesAUsersKeysAndKeepsMetadataOthersStillUse() {
        publisher.publishEvent(DeletionOfUserFileEncryptedKeysForUserRequested.now(BOB_USER, Set.of(FileId.from(file))));
        // Bob's key of file goes but Alice's remains, so the file's metadata stays.
        assertThat(keysOf(BOB_ID)).isZero();
        assertThat(fileEncryptionMetadataEntityRepository.existsByFileUuid(file)).isTrue();

        publisher.publishEvent(DeletionOfUserFileEncryptedKeysForUserRequested.now(ALICE_USER, Set.of(FileId.from(file))));
        // Once Alice's key of file goes too, only her otherFile key is left and the metadata of
        // file, now used by nobody, is deleted.
        assertThat(keysOf(ALICE_ID)).isEqualTo(1);
        assertThat(fileEncryptionMetadataEntityRepository.existsByFileUuid(file)).isFalse();
    }

    @Test
    void refusesToDeleteKeysOfMoreThanAThousandFilesAtOnce() {
        // rangeClosed(0, 1000) gives 1001 random ids, and with file added the set holds 1002.
        var fileIds = IntStream.rangeClosed(0, 1000).mapToObj(i -> FileId.from(UUID.randomUUID())).collect(Collectors.toSet());
        fileIds.add(FileId.from(file));
        // The IllegalArgumentException comes out of publishEvent itself, and Bob's one key row is
        // left in place.
        assertThatThrownBy(() -> publisher.publishEvent(DeletionOfUserFileEncryptedKeysForUserRequested.now(BOB_USER, fileIds)))
                .isInstanceOf(IllegalArgumentException.class);
        assertThat(keysOf(BOB_ID)).isEqualTo(1);
    }

    @Test
    void findsTheKeysAUserLacks(@Autowired FindMissingKeysForUser findMissingKeysForUser) {
        // Alice, as caller, asks for the files Bob lacks keys of: Bob holds one for file but not
        // otherFile, so only otherFile comes back, as a key row of Alice's.
        var missing = findMissingKeysForUser.resolve(SecutransferUser.from(ALICE_USER), BOB_USER, Set.of(FileId.from(file), FileId.from(otherFile)));
        assertThat(missing).extracting(key -> key.getFileEncryptionMetaData().getFileId().getId()).containsExactly(otherFile);
        assertThat(missing.get(0).getSecutransferUserId()).isEqualTo(ALICE_USER);
    }

    @Test
    void finalizingAFilesKeysPublishesItsEvent(@Autowired RegisterUserFileEncryptionKeysService service, @Autowired ApplicationEvents events) {
        service.finalizeKeyRegistrationForFile(FileId.from(file));
        // Exactly one AllUserFileEncryptedKeysForFileRegistered event with this file's id is
        // expected among the recorded events.
        assertThat(events.stream(AllUserFileEncryptedKeysForFileRegistered.class).map(event -> event.getFileId().getId())).containsExactly(file);
    }

    @Test
    void findsAUsersKeysAllOrForSomeFiles() {
        // Without a file set both of Alice's files come back; with one the result narrows to that
        // file's key.
        assertThat(userFileEncryptedKeys.findAllBy(ALICE_USER)).extracting(key -> key.getFileEncryptionMetaData().getFileId().getId())
                .containsExactlyInAnyOrder(file, otherFile);
        assertThat(userFileEncryptedKeys.findAllBy(ALICE_USER, Set.of(FileId.from(otherFile)))).extracting(UserFileEncryptedKey::getSecutransferUserId)
                .containsExactly(ALICE_USER);
    }

    @Test
    void resolvesTheFileEncryptionAlgorithm(@Autowired FileEncryptionAlgorithmResolver resolver) {
        // AES_GCM is also the algorithm name that metadata() sends.
        assertThat(resolver.resolve()).isEqualTo(FileEncryptionAlgorithmName.AES_GCM);
    }
}
