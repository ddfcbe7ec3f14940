/*
 * Mutable GraphQL input naming a file's encryption algorithm and its per-chunk initialization
 * vectors. The setters and the all-args constructor throw on null, and the no-arg constructor
 * leaves both fields null until they are set.
 */
package com.dravanix.e2ee.domain.files.graphql;

import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class FileEncryptionMetaDataInput {

	@NonNull
	FileEncryptionAlgorithmName algorithmName;

	@NonNull
	List<InitializationVectorInput> initializationVectors;
}
