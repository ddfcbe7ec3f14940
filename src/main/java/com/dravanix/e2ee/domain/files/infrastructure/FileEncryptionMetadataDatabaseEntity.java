/*
 * JPA entity for a file's encryption metadata, holding the file UUID, the algorithm name and a set
 * of chunk initialization vectors stored in a separate collection table. It can be built from
 * either a FileEncryptionMetadata or a FileEncryptionMetadataRegistered, and both constructors map
 * the same three values in the same way. The protected no-arg constructor is there for the JPA
 * provider.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.e2ee.domain.files.model.FileEncryptionAlgorithmName;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadata;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadataRegistered;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Table;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@NoArgsConstructor(access = AccessLevel.PROTECTED)
@Getter
@Entity
@Table(name = "FILEENCRYPTIONMETADATA")
public class FileEncryptionMetadataDatabaseEntity {
    /**
     * The database assigns id on insert, so a newly constructed entity has 0 here until it is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    long id;

    @Column(name = "FILEUUID")
    UUID fileUuid;

    /**
     * Stored as the enum constant's name, so renaming a FileEncryptionAlgorithmName constant would
     * leave existing rows unreadable.
     */
    @Column(name = "ENCRYPTIONALGORITHMNAME")
    @Enumerated(EnumType.STRING)
    FileEncryptionAlgorithmName encryptionAlgorithmName;

    /**
     * Loaded together with the entity; each IV row points back to its metadata row through
     * FILEENCRYPTIONMETADATAID, and the database deletes it with that row, so the native orphan
     * delete can remove metadata.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @OnDelete(action = OnDeleteAction.CASCADE)
    @CollectionTable(name = "FILEENCRYPTIONINITIALIZATIONVECTOR",
                     joinColumns = @JoinColumn(name = "FILEENCRYPTIONMETADATAID"))
    Set<FileEncryptionInitializationVectorDatabaseEmbeddable>
            fileEncryptionInitializationVectors;

    FileEncryptionMetadataDatabaseEntity(FileEncryptionMetadata fileEncryptionMetaData) {
        this.fileUuid = fileEncryptionMetaData.getFileId().getId();
        this.encryptionAlgorithmName = fileEncryptionMetaData.getAlgorithmName();
        // The vectors go into a Set, which keeps no order, so only each vector's offsetInByte
        // records which chunk it belongs to.
        this.fileEncryptionInitializationVectors = fileEncryptionMetaData.getInitializationVectors()
                .stream()
                .map(FileEncryptionInitializationVectorDatabaseEmbeddable::new)
                .collect(Collectors.toSet());
    }

    FileEncryptionMetadataDatabaseEntity(FileEncryptionMetadataRegistered fileEncryptionMetadataRegistered) {
        this.fileUuid = fileEncryptionMetadataRegistered.getFileId().getId();
        this.encryptionAlgorithmName = fileEncryptionMetadataRegistered.getAlgorithmName();
        this.fileEncryptionInitializationVectors = fileEncryptionMetadataRegistered.getInitializationVectors()
                .stream()
                .map(FileEncryptionInitializationVectorDatabaseEmbeddable::new)
                .collect(Collectors.toSet());
    }
}
