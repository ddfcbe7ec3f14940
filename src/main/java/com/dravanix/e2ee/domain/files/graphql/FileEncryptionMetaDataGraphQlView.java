/*
 * Read-only GraphQL view of a file's encryption metadata, holding the algorithm name and one view
 * per initialization vector.
 */
package com.dravanix.e2ee.domain.files.graphql;

import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor
public class FileEncryptionMetaDataGraphQlView {

	@NonNull
	FileEncryptionAlgorithmName algorithmName;

	@NonNull
	List<FileEncryptionInitializationVectorGraphQlView> initializationVectors;

	/**
	 * Vectors are converted one by one in the order the domain list gives them, and toList makes
	 * the resulting list unmodifiable.
	 */
	public static FileEncryptionMetaDataGraphQlView from(FileEncryptionMetadata fileEncryptionMetaData) {

		return new FileEncryptionMetaDataGraphQlView(fileEncryptionMetaData.getAlgorithmName(), fileEncryptionMetaData.getInitializationVectors().stream()
				.map(FileEncryptionInitializationVectorGraphQlView::from).toList());
	}
}
