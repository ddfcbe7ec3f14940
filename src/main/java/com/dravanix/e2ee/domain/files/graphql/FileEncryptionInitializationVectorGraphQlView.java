/*
 * Read-only GraphQL view of one initialization vector, flattening the domain object into a plain
 * byte offset of its chunk and the IV as a byte list.
 */
package com.dravanix.e2ee.domain.files.graphql;

import com.dravanix.e2ee.domain.files.model.FileEncryptionInitializationVector;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

@Value
@AllArgsConstructor
public class FileEncryptionInitializationVectorGraphQlView {

	long chunkOffset;

	@NonNull
	List<Byte> iV;

	/**
	 * The chunk offset is unwrapped to its byte count, and the IV bytes are taken from the domain
	 * vector.
	 */
	public static FileEncryptionInitializationVectorGraphQlView from(FileEncryptionInitializationVector fileEncryptionInitializationVector) {
		return new FileEncryptionInitializationVectorGraphQlView(fileEncryptionInitializationVector.getChunkOffset().getOffsetInByte(),
				fileEncryptionInitializationVector.getInitializationVector().getBytes());
	}
}
