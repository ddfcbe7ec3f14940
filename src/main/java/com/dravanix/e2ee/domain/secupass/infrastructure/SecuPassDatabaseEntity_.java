/*
 * JPA static metamodel for SecuPassDatabaseEntity, used to refer to its persistent attributes
 * without string literals scattered through queries. The string constants give each attribute's
 * name. The persistence provider fills the static attribute fields when the persistence unit
 * starts, after which criteria queries can use them with checked types.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import com.dravanix.e2ee.domain.secupass.model.PrivateKeyEncryptionAlgorithm;
import com.dravanix.e2ee.domain.secupass.model.PrivateKeyWrappingFormat;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionHash;
import com.dravanix.e2ee.domain.secupass.model.SymmetricKeyDerivationFunctionName;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.Instant;
import java.util.UUID;

/**
 * Binds this holder to SecuPassDatabaseEntity; it is abstract because it only carries static
 * members and is never instantiated.
 */
@StaticMetamodel(SecuPassDatabaseEntity.class)
public abstract class SecuPassDatabaseEntity_ {

	/**
	 * Each constant must equal the matching entity field name exactly, or string-based paths built
	 * from it fail at query time.
	 */
	public static final String ID = "id";
	public static final String REGISTERED_AT = "registeredAt";
	public static final String SECU_PASS_ID = "secuPassId";
	public static final String USERUUID = "useruuid";
	public static final String PUBLIC_KEY = "publicKey";
	public static final String ENCRYPTED_PRIVATE_KEY = "encryptedPrivateKey";
	public static final String SALT = "salt";
	public static final String PRIVATE_KEY_ENCRYPTION_ALGORITHM = "privateKeyEncryptionAlgorithm";
	public static final String PRIVATE_KEY_WRAPPING_FORMAT = "privateKeyWrappingFormat";
	public static final String PRIVATE_KEY_ENCRYPTION_INITIALIZATION_VECTOR = "privateKeyEncryptionInitializationVector";
	public static final String KEY_PAIR_GENERATION_ALGORITHM_NAME = "keyPairGenerationAlgorithmName";
	public static final String KEY_PAIR_GENERATION_ALGORITHM_MODULUS = "keyPairGenerationAlgorithmModulus";
	public static final String KEY_PAIR_GENERATION_ALGORITHM_HASH = "keyPairGenerationAlgorithmHash";
	public static final String SYMMETRIC_KEY_DERIVATION_FUNCTION_NAME = "symmetricKeyDerivationFunctionName";
	public static final String SYMMETRIC_KEY_DERIVATION_FUNCTION_HASH = "symmetricKeyDerivationFunctionHash";
	public static final String SYMMETRIC_KEY_DERIVATION_ITERATIONS = "symmetricKeyDerivationIterations";

	/**
	 * @see com.dravanix.e2ee.domain.secupass.infrastructure.SecuPassDatabaseEntity
	 **/
	public static volatile EntityType<SecuPassDatabaseEntity> class_;

	/**
	 * Volatile so values the provider writes at bootstrap are visible to every thread; all these
	 * fields are null until that happens.
	 */
	public static volatile SingularAttribute<SecuPassDatabaseEntity, Long> id;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, Instant> registeredAt;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, UUID> secuPassId;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, UUID> useruuid;
	/**
	 * Key material, salt and initialization vector are held as raw byte arrays, matching the
	 * byte[] getters the repository converts to byte lists.
	 */
	public static volatile SingularAttribute<SecuPassDatabaseEntity, byte[]> publicKey;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, byte[]> encryptedPrivateKey;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, byte[]> salt;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, PrivateKeyEncryptionAlgorithm> privateKeyEncryptionAlgorithm;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, PrivateKeyWrappingFormat> privateKeyWrappingFormat;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, byte[]> privateKeyEncryptionInitializationVector;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, String> keyPairGenerationAlgorithmName;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, Integer> keyPairGenerationAlgorithmModulus;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, String> keyPairGenerationAlgorithmHash;
	/**
	 * These attributes use the domain model's own types, so the entity stores values of those
	 * types rather than plain strings.
	 */
	public static volatile SingularAttribute<SecuPassDatabaseEntity, SymmetricKeyDerivationFunctionName> symmetricKeyDerivationFunctionName;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, SymmetricKeyDerivationFunctionHash> symmetricKeyDerivationFunctionHash;
	public static volatile SingularAttribute<SecuPassDatabaseEntity, Integer> symmetricKeyDerivationIterations;
}
