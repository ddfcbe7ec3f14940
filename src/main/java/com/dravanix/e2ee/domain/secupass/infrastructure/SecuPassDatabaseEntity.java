/*
 * Maps one registered SecuPass to a row of the SECUPASS table. The event constructor flattens the
 * domain object into plain columns: identifiers become UUIDs, key material becomes byte arrays,
 * and the key-pair algorithm is split into name, modulus and hash. Every encrypted-private-key
 * column is written only through setEncryptedPrivateKeyData. The constructor calls it last, and it
 * can be called again later to replace that data alone.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import com.dravanix.domain.commons.infrastructure.ByteTransformer;
import com.dravanix.e2ee.domain.secupass.model.EncryptedPrivateKey;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionAlgorithm;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyWrappingFormat;
import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPassRegistered;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionHash;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@Table(name = "SECUPASS")
class SecuPassDatabaseEntity {
    /**
     * The database assigns this on insert, so it holds 0 until the row is stored. It is separate
     * from secuPassId, the domain identifier.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    @Column(name = "REGISTEREDAT")
    Instant registeredAt;

    @Column(name = "SECUPASSID")
    UUID secuPassId;

    @Column(name = "USERUUID")
    UUID useruuid;

    @Column(name = "PUBLICKEY")
    byte[] publicKey;

    @Column(name = "ENCRYPTEDPRIVATEKEY")
    byte[] encryptedPrivateKey;

    @Column(name = "SALT")
    byte[] salt;

    /**
     * Enum columns store the constant name, so reordering constants keeps old rows readable but
     * renaming one does not.
     */
    @Column(name = "PRIVATEKEYENCRYPTIONALGORITHM")
    @Enumerated(EnumType.STRING)
    PrivateKeyEncryptionAlgorithm privateKeyEncryptionAlgorithm;

    @Column(name = "PRIVATEKEYWRAPPINGFORMAT")
    @Enumerated(EnumType.STRING)
    PrivateKeyWrappingFormat privateKeyWrappingFormat;

    @Column(name = "PRIVATEKEYENCRYPTION_IV")
    byte[] privateKeyEncryptionInitializationVector;

    @Column(name = "KEYPAIRGENERATIONALGORITHMNAME")
    String keyPairGenerationAlgorithmName;

    @Column(name = "KEYPAIRGENERATIONALGORITHMMODULUS")
    Integer keyPairGenerationAlgorithmModulus;

    @Column(name = "KEYPAIRGENERATIONALGORITHMHASH")
    String keyPairGenerationAlgorithmHash;

    @Column(name = "SYMMETRICKEYDERIVATIONFUNCTIONNAME")
    @Enumerated(EnumType.STRING)
    SymmetricKeyDerivationFunctionName symmetricKeyDerivationFunctionName;

    @Column(name = "SYMMETRICKEYDERIVATIONFUNCTIONHASH")
    @Enumerated(EnumType.STRING)
    SymmetricKeyDerivationFunctionHash symmetricKeyDerivationFunctionHash;

    @Column(name = "SYMMETRICKEYDERIVATIONITERATIONS")
    int symmetricKeyDerivationIterations;

    /**
     * Builds the row for a newly registered SecuPass and leaves the id to the database. Every
     * getter chain is dereferenced without null checks, so a missing part of the event or its
     * SecuPass throws NullPointerException.
     */
    SecuPassDatabaseEntity(SecuPassRegistered event) {
        // The registration time comes from the event, not from the SecuPass itself.
        this.registeredAt = event.getRegisteredAt().getTime();
        final SecuPass secuPass = event.getSecuPass();
        this.secuPassId = secuPass.getSecuPassId().getId();
        this.useruuid = secuPass.getSecutransferUserId().getId();
        this.publicKey = ByteTransformer.toPrimitiveByteArray(secuPass.getPublicKey().getKey());
        this.keyPairGenerationAlgorithmName = secuPass.getKeyPairGenerationAlgorithm().name();
        this.keyPairGenerationAlgorithmModulus = secuPass.getKeyPairGenerationAlgorithm().getModulusLength();
        this.keyPairGenerationAlgorithmHash = secuPass.getKeyPairGenerationAlgorithm().getHash();
        this.setEncryptedPrivateKeyData(secuPass.getEncryptedPrivateKey());
    }

    /**
     * Overwrites only the eight private-key protection columns: encrypted key, IV, salt,
     * algorithm, wrapping format, and the key-derivation name, hash and iterations. Identity,
     * public key and key-pair columns stay untouched. The encryption's parameters supply the IV
     * and wrapping format, and its symmetric key derivation supplies the function name and hash
     * plus the salt and iteration count.
     */
    public void setEncryptedPrivateKeyData(EncryptedPrivateKey encryptedPrivateKey) {
        this.setEncryptedPrivateKey(
                ByteTransformer.toPrimitiveByteArray(encryptedPrivateKey.getEncryptedKey())
        );
        this.setPrivateKeyEncryptionInitializationVector(
                ByteTransformer.toPrimitiveByteArray(
                        encryptedPrivateKey.getEncryption().getParameters().getInitializationVector()
                )
        );
        // Unlike the key and IV, the salt's bytes are taken through getBytes() before the
        // conversion.
        this.setSalt(
                ByteTransformer.toPrimitiveByteArray(
                        encryptedPrivateKey.getEncryption().getSymmetricKeyDerivation().getParameters().getSalt().getBytes()
                )
        );
        this.setPrivateKeyEncryptionAlgorithm(
                encryptedPrivateKey.getEncryption().getAlgorithm()
        );
        this.setPrivateKeyWrappingFormat(
                encryptedPrivateKey.getEncryption().getParameters().getFormat()
        );
        this.setSymmetricKeyDerivationFunctionName(
                encryptedPrivateKey
                        .getEncryption()
                        .getSymmetricKeyDerivation()
                        .getFunction()
                        .getName()
        );
        this.setSymmetricKeyDerivationFunctionHash(
                encryptedPrivateKey
                        .getEncryption()
                        .getSymmetricKeyDerivation()
                        .getFunction()
                        .getHash()
        );
        this.setSymmetricKeyDerivationIterations(
                encryptedPrivateKey
                        .getEncryption()
                        .getSymmetricKeyDerivation()
                        .getParameters()
                        .getIterations()
        );
    }
}
