/*
 * GraphQL input pairing one user UUID with that user's encrypted file key bytes, bound through the
 * no-arg constructor and setters.
 */
package com.dravanix.e2ee.domain.files.graphql;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class UserFileEncryptionKeyInput {
    @NonNull
    UUID userUUID;
    @NonNull
    List<Byte> fileEncryptedKey;
}
