/*
 * JPA embeddable for one initialization vector: the byte offset of the chunk it applies to and the
 * raw IV bytes, both copied from a FileEncryptionInitializationVector domain object.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.e2ee.domain.files.model.FileEncryptionInitializationVector;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PROTECTED)
@Getter
@Embeddable
@Table(name = "FILEENCRYPTIONINITIALIZATIONVECTOR")
public class FileEncryptionInitializationVectorDatabaseEmbeddable {
    @Column(name = "CHUNKOFFSETINBYTE")
    long offsetInByte;

    @Column(name = "ENCRYPTIONIV")
    byte[] iv;

    FileEncryptionInitializationVectorDatabaseEmbeddable(
            FileEncryptionInitializationVector fileEncryptionInitializationVector) {
        this.offsetInByte = fileEncryptionInitializationVector.getChunkOffset().getOffsetInByte();
        // ByteTransformer converts the domain IV bytes into a primitive byte[], the type the
        // ENCRYPTIONIV column maps.
        this.iv = ByteTransformer.toPrimitiveByteArray(fileEncryptionInitializationVector.getInitializationVector().getBytes());
    }
}
