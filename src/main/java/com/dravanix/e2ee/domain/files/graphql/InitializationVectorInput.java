/*
 * GraphQL input for one initialization vector: a chunk offset and the IV bytes, both null-checked
 * by Lombok in the setters and the constructor.
 */
package com.dravanix.e2ee.domain.files.graphql;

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
public class InitializationVectorInput {

	@NonNull
	Long chunkOffset;

	@NonNull
	List<Byte> iV;

}
