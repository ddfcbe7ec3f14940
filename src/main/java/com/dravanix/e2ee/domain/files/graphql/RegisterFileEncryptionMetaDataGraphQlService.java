/*
 * Exposes the registerFileEncryptionMetaData mutation through Netflix DGS. It passes the file id
 * and metadata input straight to the application service, then turns the service's Either into
 * either a view or an exception. No validation happens here; every rule lives in the service it
 * delegates to.
 */
package com.dravanix.e2ee.domain.files.graphql;

import com.dravanix.domain.commons.application.DomainErrorException;
import com.dravanix.domain.commons.model.Result;
import com.dravanix.e2ee.domain.files.application.RegisterFileEncryptionMetaDataService;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileKeyEncryptionError;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsMutation;
import com.netflix.graphql.dgs.InputArgument;

import io.vavr.control.Either;

import java.util.UUID;

import lombok.AllArgsConstructor;

@DgsComponent
@AllArgsConstructor
public class RegisterFileEncryptionMetaDataGraphQlService {

	private final RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService;

	@DgsMutation(field = "registerFileEncryptionMetaData")
	public FileEncryptionMetaDataGraphQlView registerFileEncryptionMetaData(@InputArgument("fileId") UUID fileId,
			@InputArgument("fileEncryptionMetaData") FileEncryptionMetaDataInput fileEncryptionMetaDataInput) {
		Either<FileKeyEncryptionError, FileEncryptionMetadata> fileEncryptionMetadata =
				registerFileEncryptionMetaDataService.registerFileEncryptionMetadata(fileId, fileEncryptionMetaDataInput);
		// A Left is never returned as data. Its reason is thrown as a DomainErrorException, so the
		// mutation has no failure payload of its own.
		if (Result.hasFailed(fileEncryptionMetadata)) {
			throw DomainErrorException.from(Result.getFailure(fileEncryptionMetadata).getReason());
		}
		// On success the stored metadata is mapped to a view, with one entry per initialization
		// vector.
		return FileEncryptionMetaDataGraphQlView.from(Result.getSuccess(fileEncryptionMetadata));
	}
}
