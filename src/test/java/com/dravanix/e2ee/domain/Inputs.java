/*
 * Valid inputs for the e2ee domain's tests, each test changing only the part it checks.
 */
package com.dravanix.e2ee.domain;

import com.dravanix.e2ee.domain.secupass.application.EncryptedPrivateKeyInput;
import com.dravanix.e2ee.domain.secupass.application.KeyPairGenerationAlgorithmInput;
import com.dravanix.e2ee.domain.secupass.application.PrivateKeyEncryptionInput;
import com.dravanix.e2ee.domain.secupass.application.PrivateKeyEncryptionParametersInput;
import com.dravanix.e2ee.domain.secupass.application.PublicKeyInput;
import com.dravanix.e2ee.domain.secupass.application.SecuPassInput;
import com.dravanix.e2ee.domain.secupass.application.SecuPassV2Input;
import com.dravanix.e2ee.domain.secupass.application.SymmetricKeyDerivationFunctionInput;
import com.dravanix.e2ee.domain.secupass.application.SymmetricKeyDerivationInput;
import com.dravanix.e2ee.domain.secupass.application.SymmetricKeyDerivationParametersInput;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionAlgorithm;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyWrappingFormat;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionHash;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionName;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

public final class Inputs {

    private Inputs() {
    }

    /**
     * Example: bytes(3, 2) gives 2, 9, 16; the cast wraps larger values, so bytes(20, 0) ends with
     * 133 stored as -123, and different seeds give different lists of the same size.
     */
    public static List<Byte> bytes(int size, int seed) {
        return IntStream.range(0, size).mapToObj(i -> (byte) (i * 7 + seed)).toList();
    }

    /**
     * Every element is 1, so unlike bytes the list has no variation between positions.
     */
    public static List<Byte> sameBytes(int size) {
        return Collections.nCopies(size, (byte) 1);
    }

    /**
     * Only the length of the key bytes depends on keySize; the other byte lists have fixed sizes
     * 12 and 16 with seeds 1 and 2, so every call returns equal encryption parameters.
     */
    public static EncryptedPrivateKeyInput encryptedPrivateKey(int keySize) {
        return new EncryptedPrivateKeyInput(bytes(keySize, 3), new PrivateKeyEncryptionInput(
                PrivateKeyEncryptionAlgorithm.AES_GCM,
                new PrivateKeyEncryptionParametersInput(PrivateKeyWrappingFormat.PKCS8, bytes(12, 1)),
                new SymmetricKeyDerivationInput(
                        new SymmetricKeyDerivationFunctionInput(SymmetricKeyDerivationFunctionName.PBKDF2, SymmetricKeyDerivationFunctionHash.SHA_512),
                        new SymmetricKeyDerivationParametersInput(bytes(16, 2), 500000))));
    }

    public static SecuPassInput secuPass() {
        // Public key of 550 bytes with seed 0 and encrypted private key of 2350 bytes with seed 3,
        // so their contents differ from each other.
        return new SecuPassInput(new PublicKeyInput(bytes(550, 0)), encryptedPrivateKey(2350),
                new KeyPairGenerationAlgorithmInput("RSA_OAEP", 4096, "SHA_512"));
    }

    public static SecuPassV2Input secuPassV2() {
        // Fixed strings, so every user registering this input sends the same V2 values.
        return new SecuPassV2Input("-----BEGIN PUBLIC KEY-----abc-----END PUBLIC KEY-----", "{SecuPass_v2}abc", "salt");
    }
}
