/*
 * End-to-end tests of SecuPass registration and lookup, sent through the GraphQL helper and over
 * REST as signed-in or anonymous callers. The REGISTER and REGISTER_X mutations store a v3
 * SecuPass alone or together with a v2 one. The USERS query reads SecuPass data for three email
 * addresses in a single request. Several checks show that a user's encrypted private key reaches
 * only that user, while public data and the has-SecuPass flag are visible to other callers.
 */
package com.dravanix.e2ee.domain.secupass;

import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.e2ee.domain.Inputs;
import com.dravanix.e2ee.domain.ProgramTest;
import com.dravanix.e2ee.domain.secupass.application.HasSecuPassForUserWithEmailService;
import com.dravanix.e2ee.domain.secupass.application.ResetSecuPassService;
import com.dravanix.e2ee.domain.secupass.model.SecuPassValidationErrorCode;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

class SecuPassJobsTest extends ProgramTest {
    private static final String REGISTER = "mutation($in: SecuPassInput!) { registerSecuPass(secuPassInput: $in) { id userId publicKey { key } } }";
    private static final String REGISTER_X = """
            mutation($in: SecuPassInput!, $v2: SecuPassV2Input!) {
              registerSecuPassX(secuPassInput: $in, secuPassV2Input: $v2) { secuPass { userId } secuPassV2 { userId encryptedPrivateKey } }
            }""";
    private static final String USERS = """
            { secutransferUsersWithEmails(emails: ["alice@example.org", "bob@example.org", "carol@example.org"]) {
                id hasSecuPass secuPass { userId encryptedPrivateKey { encryptedKey } } } }""";

    @Autowired
    private ResetSecuPassService resetSecuPassService;
    @Autowired
    private HasSecuPassForUserWithEmailService hasSecuPassForUserWithEmailService;

    @Test
    void registersTheSignedInUsersSecuPassOnce() {
        var registered = graphql(ALICE, REGISTER, "in", Inputs.secuPass()).path("data").path("registerSecuPass");
        assertThat(registered.path("userId").asText()).isEqualTo(ALICE_ID.toString());
        // The public key of the default input comes back with its full 550 bytes.
        assertThat(registered.path("publicKey").path("key")).hasSize(550);
        assertThat(secuPassEntityRepository.findByUseruuid(ALICE_ID)).isPresent();

        // A second registration by the same user is refused.
        assertThat(errorOf(graphql(ALICE, REGISTER, "in", Inputs.secuPass()))).endsWith("secupass.v3.already.registered");
    }

    @Test
    void refusesInvalidInputWithItsErrorCodeAndAnonymousCallers() {
        var input = Inputs.secuPass();
        // One byte short of the required 550 makes the public key invalid.
        input.getPublicKey().setKey(Inputs.bytes(549, 0));
        assertThat(errorOf(graphql(ALICE, REGISTER, "in", input))).endsWith("public.key.is.invalid");
        // An anonymous call is refused with a PERMISSION_DENIED error type instead of a validation
        // code.
        assertThat(graphql(null, REGISTER, "in", Inputs.secuPass()).path("errors").path(0).path("extensions").path("errorType").asText())
                .isEqualTo("PERMISSION_DENIED");
        // Neither refused call stored anything, so the table holds no SecuPass.
        assertThat(secuPassEntityRepository.count()).isZero();
    }

    @Test
    void registersSecuPassXOnceForV3AndForV2() {
        var registered = graphql(BOB, REGISTER_X, "in", Inputs.secuPass(), "v2", Inputs.secuPassV2()).path("data").path("registerSecuPassX");
        assertThat(registered.path("secuPass").path("userId").asText()).isEqualTo(BOB_ID.toString());
        // The v2 private key is stored and returned as the exact string sent.
        assertThat(registered.path("secuPassV2").path("encryptedPrivateKey").asText()).isEqualTo("{SecuPass_v2}abc");
        assertThat(secuPassV2EntityRepository.findByUseruuid(BOB_ID)).isPresent();

        // With both versions stored, the repeat registration reports the v3 conflict.
        assertThat(errorOf(graphql(BOB, REGISTER_X, "in", Inputs.secuPass(), "v2", Inputs.secuPassV2()))).endsWith("secupass.v3.already.registered");
        // This removes Bob's v3 SecuPass and leaves the v2 one, so the next attempt fails on the
        // v2 conflict instead.
        resetSecuPassService.resetForDeletedUser(BOB_ID);
        assertThat(errorOf(graphql(BOB, REGISTER_X, "in", Inputs.secuPass(), "v2", Inputs.secuPassV2()))).endsWith("secupass.v2.already.registered");
        // The refused call also did not store a new v3 SecuPass, so nothing is written when either
        // version already exists.
        assertThat(secuPassEntityRepository.findByUseruuid(BOB_ID)).isEmpty();
    }

    @Test
    void readsOwnSecuPassOrTellsItIsMissing() {
        String query = "{ secuPassOfCurrentlyAuthenticatedUser { userId encryptedPrivateKey { encryptedKey } } }";
        // Reading one's own SecuPass before registering gives the not-found code instead of an
        // empty answer.
        assertThat(errorOf(graphql(ALICE, query))).endsWith("secupass.v3.not.found");
        registerSecuPass(ALICE);
        var own = graphql(ALICE, query).path("data").path("secuPassOfCurrentlyAuthenticatedUser");
        assertThat(own.path("userId").asText()).isEqualTo(ALICE_ID.toString());
        assertThat(own.path("encryptedPrivateKey").path("encryptedKey")).hasSize(2350);
    }

    @Test
    void tellsWhetherTheUserWithAnEmailHasASecuPass() {
        registerSecuPass(ALICE);
        String query = "query($email: String!) { hasSecuPassForUserWithEmail(email: $email) }";
        assertThat(graphql(BOB, query, "email", "alice@example.org").path("data").path("hasSecuPassForUserWithEmail").asBoolean()).isTrue();
        assertThat(graphql(BOB, query, "email", "carol@example.org").path("data").path("hasSecuPassForUserWithEmail").asBoolean()).isFalse();
        // An anonymous caller gets an access-denied error and no boolean.
        assertThat(errorOf(graphql(null, query, "email", "alice@example.org"))).contains("AccessDeniedException");

        // The service checks the email format before looking up the user, so malformed input and
        // unknown users get different codes.
        assertThat(hasSecuPassForUserWithEmailService.hasSecuPassForUserWithEmail("no-email").getLeft().getReason())
                .isEqualTo(SecuPassValidationErrorCode.EMAIL_IS_INVALID);
        assertThat(hasSecuPassForUserWithEmailService.hasSecuPassForUserWithEmail("dave@example.org").getLeft().getReason())
                .isEqualTo(SecuPassValidationErrorCode.USER_WAS_NOT_FOUND);
    }

    @Test
    void batchesSecuPassesOfUsersDisclosingOnlyTheOwnPrivateKey() {
        registerSecuPass(ALICE);
        registerSecuPass(BOB);
        // Results come back in the order of the emails in the query: Alice, Bob, Carol.
        JsonNode users = graphql(ALICE, USERS).path("data").path("secutransferUsersWithEmails");
        assertThat(users.path(0).path("secuPass").path("encryptedPrivateKey").path("encryptedKey")).hasSize(2350);
        assertThat(users.path(1).path("secuPass").path("userId").asText()).isEqualTo(BOB_ID.toString());
        // Bob's SecuPass is visible to Alice, but its encrypted private key is null because it is
        // not hers.
        assertThat(users.path(1).path("secuPass").path("encryptedPrivateKey").isNull()).isTrue();
        // Carol registered nothing, so her secuPass is null.
        assertThat(users.path(2).path("secuPass").isNull()).isTrue();

        JsonNode anonymous = graphql(null, USERS).path("data").path("secutransferUsersWithEmails");
        // An anonymous caller gets no private key, even Alice's.
        assertThat(anonymous.path(0).path("secuPass").path("encryptedPrivateKey").isNull()).isTrue();
    }

    @Test
    void batchesWhetherUsersHaveASecuPass() {
        registerSecuPass(BOB);
        JsonNode users = graphql(CAROL, USERS).path("data").path("secutransferUsersWithEmails");
        // Only Bob registered, so in email order the flags read false, true, false, even for Carol
        // as caller.
        assertThat(users.findValuesAsText("hasSecuPass")).containsExactly("false", "true", "false");
    }

    @Test
    void servesTheOwnEncryptedPrivateKeyOverRest() {
        registerSecuPass(ALICE);
        // The REST endpoint returns the caller's own v3 encrypted private key as JSON.
        var own = as(ALICE).getForEntity("/api/2/key/v3/private", JsonNode.class);
        assertThat(own.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(own.getBody().path("encryptedKey")).hasSize(2350);

        var missing = as(CAROL).getForEntity("/api/2/key/v3/private", JsonNode.class);
        // A user without a SecuPass gets 400 with the error code name in the body.
        assertThat(missing.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(missing.getBody().path("errorCode").asText()).isEqualTo("SECU_PASS_V3_NOT_FOUND");

        // The plain client sends no credentials and is answered with 401.
        assertThat(http.getForEntity("/api/2/key/v3/private", String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
