/*
 * Tests of the services that update and reset a user's SecuPass X, which stores a v3 SecuPass and
 * a v2 SecuPass together. Before each test, Bob registers both versions through the GraphQL
 * mutation and Alice registers only v3, so Alice's cases cover a user who lacks the v2 half. The
 * update service acts on the user named by @WithMockUser. Every refusal is checked to leave the
 * stored v3 private key at its registered size of 2350 bytes.
 */
package com.dravanix.e2ee.domain.secupass;

import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.e2ee.domain.Inputs;
import com.dravanix.e2ee.domain.ProgramTest;
import com.dravanix.e2ee.domain.secupass.application.UpdateSecuPassXService;
import com.dravanix.e2ee.domain.secupass.model.ResetSecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SecuPassDomainErrorCode;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.e2ee.domain.secupass.model.SecuPassesX;
import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2ValidationErrorCode;
import com.dravanix.user.domain.user.model.SecutransferUserId;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.test.context.support.WithMockUser;

class SecuPassCallsTest extends ProgramTest {
    private static final SecutransferUserId BOB_USER = SecutransferUserId.from(BOB_ID);
    private static final SecutransferUserId ALICE_USER = SecutransferUserId.from(ALICE_ID);

    @Autowired
    private UpdateSecuPassXService updateSecuPassXService;
    @Autowired
    private ResetSecuPassX resetSecuPassX;
    @Autowired
    private SecuPassesX secuPassesX;
    @Autowired
    private SecuPasses secuPasses;

    @BeforeEach
    void bobHasASecuPassXAndAliceOnlyV3() {
        var answer = graphql(BOB, "mutation($in: SecuPassInput!, $v2: SecuPassV2Input!) { registerSecuPassX(secuPassInput: $in, secuPassV2Input: $v2) { secuPass { id } } }",
                "in", Inputs.secuPass(), "v2", Inputs.secuPassV2());
        // Failing here on an errors field makes a broken setup show up before the assertions of
        // the test.
        assertThat(answer.has("errors")).isFalse();
        registerSecuPass(ALICE);
    }

    @Test
    @WithMockUser("bob@example.org")
    void replacesTheSignedInUsersPrivateKeys() {
        // The arguments are the new v3 encrypted private key, the new v2 encrypted private key
        // string and the new v2 salt.
        var updated = updateSecuPassXService.updateSecuPasses(Inputs.encryptedPrivateKey(2300), "{SecuPass_v2}new", "new-salt");
        assertThat(updated.get().getSecuPassV2().getSalt().getSalt()).isEqualTo("new-salt");
        var stored = secuPassesX.findByUserId(BOB_USER).orElseThrow();
        // The stored v3 key now has the new 2300 bytes in place of the 2350 it was registered
        // with.
        assertThat(stored.getSecuPass().getEncryptedPrivateKey().getEncryptedKey()).hasSize(2300);
        assertThat(stored.getSecuPassV2().getEncryptedPrivateKey().getEncryptedKey()).isEqualTo("{SecuPass_v2}new");
    }

    @Test
    @WithMockUser("bob@example.org")
    void refusesAnInvalidV2KeyAndKeepsTheOld() {
        // The v2 key lacks the {SecuPass_v2} prefix that the accepted value carries, so validation
        // fails.
        var updated = updateSecuPassXService.updateSecuPasses(Inputs.encryptedPrivateKey(2300), "new", "new-salt");
        assertThat(updated.getLeft().getReason()).isEqualTo(SecuPassV2ValidationErrorCode.ENCRYPTED_PRIVATE_KEY_V2_IS_INVALID);
        // The v3 key is still 2350 bytes, so the valid v3 half was not written either.
        assertThat(secuPassesX.findByUserId(BOB_USER).orElseThrow().getSecuPass().getEncryptedPrivateKey().getEncryptedKey()).hasSize(2350);
    }

    @Test
    @WithMockUser("alice@example.org")
    void cannotUpdateWithoutSecuPassX() {
        var updated = updateSecuPassXService.updateSecuPasses(Inputs.encryptedPrivateKey(2300), "{SecuPass_v2}new", "new-salt");
        // Alice has only a v3 SecuPass, so the combined update is refused and her v3 key is left
        // as it was.
        assertThat(updated.getLeft().getReason()).isEqualTo(SecuPassDomainErrorCode.SECU_PASS_X_COULD_NOT_UPDATED);
        assertThat(secuPasses.findBy(ALICE_USER).orElseThrow().getEncryptedPrivateKey().getEncryptedKey()).hasSize(2350);
    }

    @Test
    void resetsAUsersSecuPassXWithItsKeys() {
        // Keys for one new file are registered for both Bob and Alice, so the reset can be shown
        // to touch only Bob's.
        registerKeys(BOB, UUID.randomUUID(), BOB_ID, ALICE_ID);
        var reset = resetSecuPassX.reset(BOB_USER);
        assertThat(reset.get().getSecuPass().getSecutransferUserId().getId()).isEqualTo(BOB_ID);
        // The reset removes both of Bob's SecuPass versions and his file keys, and returns the
        // removed SecuPass X for his id.
        assertThat(secuPassEntityRepository.findByUseruuid(BOB_ID)).isEmpty();
        assertThat(secuPassV2EntityRepository.findByUseruuid(BOB_ID)).isEmpty();
        assertThat(userFileEncryptedKeyEntityRepository.findAllByUseruuid(BOB_ID)).isEmpty();
        // Alice's key for the same file survives Bob's reset.
        assertThat(userFileEncryptedKeyEntityRepository.findAllByUseruuid(ALICE_ID)).hasSize(1);
    }

    @Test
    void cannotResetWithoutSecuPassX() {
        // Resetting without a v2 half fails, and Alice's v3 SecuPass stays stored.
        assertThat(resetSecuPassX.reset(ALICE_USER).getLeft().getReason()).isEqualTo(SecuPassDomainErrorCode.SECU_PASS_X_NOT_FOUND);
        assertThat(secuPassEntityRepository.findByUseruuid(ALICE_ID)).isPresent();
    }
}
