/*
 * Base of the tests that run the whole program: the real start class on a random port, against
 * PostgreSQL in a schema of its own that is emptied before each test.
 */
package com.dravanix.e2ee.domain;

import static org.assertj.core.api.Assertions.assertThat;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.e2ee.domain.files.infrastructure.FileEncryptionMetadataEntityRepository;
import com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyEntityRepository;
import com.dravanix.e2ee.domain.secupass.infrastructure.SecuPassEntityRepository;
import com.dravanix.e2ee.domain.secupass.infrastructure.SecuPassV2EntityRepository;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Each run uses the e2ee_test schema of a PostgreSQL on the local default port: create_namespaces
 * makes the schema if it is missing, and create-drop builds the tables when the context starts and
 * drops them when it closes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/postgres?currentSchema=e2ee_test",
        "spring.jpa.hibernate.ddl-auto=create-drop",
        "spring.jpa.properties.hibernate.default_schema=e2ee_test",
        "spring.jpa.properties.hibernate.hbm2ddl.create_namespaces=true"})
public abstract class ProgramTest {
    // Each user constant is email:password, split by as() into the basic-auth pair.
    public static final String ALICE = "alice@example.org:alice-secret";
    public static final String BOB = "bob@example.org:bob-secret";
    public static final String CAROL = "carol@example.org:carol-secret";
    // Fixed ids the tests expect for the users signed in with the matching constants above.
    public static final UUID ALICE_ID = UUID.fromString("11111111-1111-4111-8111-111111111111");
    public static final UUID BOB_ID = UUID.fromString("22222222-2222-4222-8222-222222222222");
    public static final UUID CAROL_ID = UUID.fromString("33333333-3333-4333-8333-333333333333");

    /**
     * Reads the input classes by their fields, which are named as in the schema.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final ObjectMapper BY_FIELDS = new ObjectMapper()
            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    @Autowired
    protected TestRestTemplate http;
    @Autowired
    protected SecuPassEntityRepository secuPassEntityRepository;
    @Autowired
    protected SecuPassV2EntityRepository secuPassV2EntityRepository;
    @Autowired
    protected UserFileEncryptedKeyEntityRepository userFileEncryptedKeyEntityRepository;
    @Autowired
    protected FileEncryptionMetadataEntityRepository fileEncryptionMetadataEntityRepository;

    // Runs before every test method, since the context and its tables are kept across tests; key
    // rows go before metadata rows and the passes last.
    @BeforeEach
    void emptyTables() {
        userFileEncryptedKeyEntityRepository.deleteAll();
        fileEncryptionMetadataEntityRepository.deleteAll();
        secuPassEntityRepository.deleteAll();
        secuPassV2EntityRepository.deleteAll();
    }

    protected TestRestTemplate as(String user) {
        // With no user the plain template sends no credentials, so the program sees an anonymous
        // request.
        if (user == null) {
            return http;
        }
        var credentials = user.split(":");
        return http.withBasicAuth(credentials[0], credentials[1]);
    }

    /**
     * Sends the query with variables given as name, value pairs and returns the whole answer.
     */
    protected JsonNode graphql(String user, String query, Object... variables) {
        // Variables come as name, value pairs, so an odd count makes variables[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        var variableMap = new HashMap<String, Object>();
        for (int i = 0; i < variables.length; i += 2) {
            // convertValue turns each value into maps, lists and plain values through BY_FIELDS,
            // so the input classes are sent by their field names even without getters.
            variableMap.put((String) variables[i], BY_FIELDS.convertValue(variables[i + 1], Object.class));
        }
        // The whole JSON answer comes back whether or not it holds errors; callers check the
        // errors field themselves.
        return as(user).postForObject("/graphql", Map.of("query", query, "variables", variableMap), JsonNode.class);
    }

    protected static String errorOf(JsonNode answer) {
        // path yields a missing node instead of throwing, so an answer without errors still
        // returns a string.
        return answer.path("errors").path(0).path("message").asText();
    }

    protected void registerSecuPass(String user) {
        var answer = graphql(user, "mutation($in: SecuPassInput!) { registerSecuPass(secuPassInput: $in) { id } }", "in", Inputs.secuPass());
        // Fails the setup with the whole answer as message, so the failing field shows in the test
        // report.
        if (answer.has("errors")) {
            throw new IllegalStateException(answer.toString());
        }
    }

    /**
     * Registers, as the first user, the keys of the file for all the given users.
     */
    protected void registerKeys(String caller, UUID file, UUID... users) {
        var keys = Arrays.stream(users).map(user -> {
            // Each user gets its own 32 random bytes as file key.
            var key = new byte[32];
            RANDOM.nextBytes(key);
            return Map.of("userUUID", user, "fileEncryptedKey", ByteTransformer.toByteList(key));
        }).toList();
        // The metadata from metadata() goes along, so every file registered here has its two chunk
        // offsets and AES_GCM.
        var answer = graphql(caller, """
                mutation($file: ID!, $keys: [UserFileEncryptionKeyInput!]!, $metadata: FileEncryptionMetaDataInput) {
                  registerUserFileEncryptionKeys(fileId: $file, userFileEncryptionKeys: $keys, fileEncryptionMetaData: $metadata) { fileId }
                }""", "file", file, "keys", keys, "metadata", metadata());
        if (answer.has("errors")) {
            throw new IllegalStateException(answer.toString());
        }
    }

    /**
     * Waits at most ten seconds for work done on another thread.
     */
    protected static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with 50 ms between, 10 seconds in all, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checks once more after the last wait, so a condition that never held fails the test
        // instead of passing silently.
        assertThat(condition.getAsBoolean()).isTrue();
    }

    protected static Map<String, Object> metadata() {
        // The second chunk offset 5_000_000_000 lies past the int range, which needs the long
        // literal.
        return Map.of("algorithmName", "AES_GCM", "initializationVectors", List.of(
                Map.of("chunkOffset", 0, "iV", Inputs.bytes(12, 1)),
                Map.of("chunkOffset", 5_000_000_000L, "iV", Inputs.bytes(12, 2))));
    }

    protected static Map<String, Object> userKey(UUID user, int seed) {
        // Unlike registerKeys, the key bytes are fixed by the seed, so the same seed always gives
        // the same key.
        return Map.of("userUUID", user, "fileEncryptedKey", Inputs.bytes(32, seed));
    }
}
