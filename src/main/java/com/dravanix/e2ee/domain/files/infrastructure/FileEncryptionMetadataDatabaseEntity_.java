/*
 * JPA static metamodel for FileEncryptionMetadataDatabaseEntity, whose attribute fields the JPA
 * provider fills in when the persistence unit starts.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.UUID;

@StaticMetamodel(FileEncryptionMetadataDatabaseEntity.class)
public abstract class FileEncryptionMetadataDatabaseEntity_ {

    /**
     * These constants must match the entity's field names exactly, because string-based criteria
     * paths resolve attributes by name.
     */
    public static final String ID = "id";
    public static final String FILE_UUID = "fileUuid";
    public static final String ENCRYPTION_ALGORITHM_NAME = "encryptionAlgorithmName";
    public static final String FILE_ENCRYPTION_INITIALIZATION_VECTORS =
            "fileEncryptionInitializationVectors";
    public static volatile EntityType<FileEncryptionMetadataDatabaseEntity> class_;
    public static volatile SingularAttribute<FileEncryptionMetadataDatabaseEntity, Long> id;
    public static volatile SingularAttribute<FileEncryptionMetadataDatabaseEntity, UUID> fileUuid;
    public static volatile SingularAttribute<FileEncryptionMetadataDatabaseEntity, FileEncryptionAlgorithmName>
            encryptionAlgorithmName;
    /**
     * Typed as SetAttribute because the entity's IV collection is a Set, which lets criteria
     * queries join into the embeddable's offsetInByte and iv attributes.
     */
    public static volatile SetAttribute<FileEncryptionMetadataDatabaseEntity, FileEncryptionInitializationVectorDatabaseEmbeddable>
            fileEncryptionInitializationVectors;
}
