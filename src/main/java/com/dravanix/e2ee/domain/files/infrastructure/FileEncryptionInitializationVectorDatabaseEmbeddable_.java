/*
 * JPA static metamodel for the IV embeddable: the String constants name its attributes for
 * string-based criteria paths, and the volatile attribute fields are populated by the JPA provider
 * when the persistence unit starts, for type-safe queries.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import jakarta.persistence.metamodel.EmbeddableType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FileEncryptionInitializationVectorDatabaseEmbeddable.class)
public abstract class FileEncryptionInitializationVectorDatabaseEmbeddable_ {
    public static final String OFFSET_IN_BYTE = "offsetInByte";
    public static final String IV = "iv";
    public static volatile EmbeddableType<FileEncryptionInitializationVectorDatabaseEmbeddable>
            class_;
    public static volatile SingularAttribute<FileEncryptionInitializationVectorDatabaseEmbeddable, Long>
            offsetInByte;
    public static volatile SingularAttribute<FileEncryptionInitializationVectorDatabaseEmbeddable, byte[]>
            iv;
}
