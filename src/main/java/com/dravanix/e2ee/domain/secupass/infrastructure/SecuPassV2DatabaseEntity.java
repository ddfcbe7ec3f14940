/*
 * Maps the V2 pass of a user to a row of the SECUPASSV2 table: the user's UUID, the public key,
 * the encrypted private key and its salt, all kept as the strings the client sent.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import com.dravanix.e2ee.domain.secupass.modelv2.SecuPassV2;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@Table(name = "SECUPASSV2")
class SecuPassV2DatabaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    @Column(name = "USERUUID")
    UUID useruuid;

    @Column(name = "PUBLICKEY", columnDefinition = "TEXT")
    String publicKey;

    @Column(name = "ENCRYPTEDPRIVATEKEY", columnDefinition = "TEXT")
    String encryptedPrivateKey;

    @Column(name = "SALT", columnDefinition = "TEXT")
    String salt;

    SecuPassV2DatabaseEntity(SecuPassV2 secuPassV2) {
        this.useruuid = secuPassV2.getSecutransferUserId().getId();
        this.publicKey = secuPassV2.getPublicKey().getKey();
        this.encryptedPrivateKey = secuPassV2.getEncryptedPrivateKey().getEncryptedKey();
        this.salt = secuPassV2.getSalt().getSalt();
    }
}
