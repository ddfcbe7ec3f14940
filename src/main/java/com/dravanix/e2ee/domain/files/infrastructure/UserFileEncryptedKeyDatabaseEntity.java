/*
 * A JPA entity for the USERFILEENCRYPTEDKEY table, with one row per key that pairs a user UUID and
 * a file UUID with an encrypted symmetric key and a secu pass id. The package-private constructor
 * builds a row from a domain UserFileEncryptedKey. The protected no-args constructor is there for
 * JPA.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKey;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "USERFILEENCRYPTEDKEY")
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@Getter
public class UserFileEncryptedKeyDatabaseEntity {

    /**
     * IDENTITY means the database assigns the id on insert. The primitive long holds 0 until the
     * row has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    @Column(name = "USERUUID")
    UUID useruuid;

    /**
     * This is the column that the native deleteOrphaned query joins on against
     * FILEENCRYPTIONMETADATA, so a metadata row counts as orphaned only when no row here has its
     * FILEUUID.
     */
    @Column(name = "FILEUUID")
    UUID fileuuid;

    @Column(name = "USERFILEENCRYPTEDKEY")
    byte[] userFileEncryptedKey;

    @Column(name = "SECUPASSID")
    UUID secuPassId;

    /**
     * Flattens the domain object into the row. Each id wrapper is unwrapped to its UUID. The file
     * UUID is taken through the key's encryption metadata, and the key's list form is converted to
     * a primitive byte array for storage.
     */
    UserFileEncryptedKeyDatabaseEntity(UserFileEncryptedKey userFileEncryptedKey) {
        this.useruuid = userFileEncryptedKey.getSecutransferUserId().getId();
        this.fileuuid = userFileEncryptedKey.getFileEncryptionMetaData().getFileId().getId();
        this.userFileEncryptedKey = ByteTransformer.toPrimitiveByteArray(userFileEncryptedKey.getFileEncryptedSymmetricKey().getKey());
        this.secuPassId = userFileEncryptedKey.getSecuPassId().getId();
    }
}
