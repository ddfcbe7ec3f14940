/*
 * Mutable Lombok data holder pairing encrypted private key bytes with the settings that describe
 * how they were encrypted. Lombok's @NonNull makes the all-args constructor and the setters reject
 * null, but the no-args constructor leaves both fields null.
 */
package com.dravanix.e2ee.domain.secupass.application;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EncryptedPrivateKeyInput {

    @NonNull
    List<Byte> encryptedKey;

    @NonNull
    PrivateKeyEncryptionInput encryption;
}
