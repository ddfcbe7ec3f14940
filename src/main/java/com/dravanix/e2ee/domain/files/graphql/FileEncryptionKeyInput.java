/*
 * Mutable GraphQL input for a file's id, encrypted key bytes and encryption metadata. Lombok's
 * @NonNull makes the setters and the all-args constructor reject null, while the no-arg
 * constructor leaves the fields null until set.
 */
package com.dravanix.e2ee.domain.files.graphql;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
public class FileEncryptionKeyInput {

	@NonNull
	UUID fileId;

	@NonNull
	List<Byte> fileEncryptedKey;

	@NonNull
	FileEncryptionMetaDataInput fileEncryptionMetaData;

}
