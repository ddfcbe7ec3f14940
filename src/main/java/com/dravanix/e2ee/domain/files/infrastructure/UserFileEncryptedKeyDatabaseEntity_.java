/*
 * A JPA static metamodel for UserFileEncryptedKeyDatabaseEntity. The string constants give the
 * entity's Java attribute names. The volatile static attribute fields stay null until the JPA
 * provider fills them in at startup, and then Criteria queries can refer to attributes with
 * checked types instead of raw strings.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.UUID;

@StaticMetamodel(UserFileEncryptedKeyDatabaseEntity.class)
@SuppressWarnings("ALL")
public abstract class UserFileEncryptedKeyDatabaseEntity_ {

	/**
	 * These hold Java field names, not column names. For example, USER_FILE_ENCRYPTED_KEY is
	 * userFileEncryptedKey while the column is USERFILEENCRYPTEDKEY, and SECU_PASS_ID is
	 * secuPassId while the column is SECUPASSID.
	 */
	public static final String ID = "id";
	public static final String USERUUID = "useruuid";
	public static final String FILEUUID = "fileuuid";
	/**
	 * Renaming a field in the entity means updating both the matching constant and the attribute
	 * field here, or string-based and metamodel-based queries stop resolving.
	 */
	public static final String USER_FILE_ENCRYPTED_KEY = "userFileEncryptedKey";
	public static final String SECU_PASS_ID = "secuPassId";

	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity
	 **/
	public static volatile EntityType<UserFileEncryptedKeyDatabaseEntity> class_;
	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity#id
	 **/
	public static volatile SingularAttribute<UserFileEncryptedKeyDatabaseEntity, Long> id;
	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity#fileuuid
	 **/
	public static volatile SingularAttribute<UserFileEncryptedKeyDatabaseEntity, UUID> fileuuid;
	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity#useruuid
	 **/
	public static volatile SingularAttribute<UserFileEncryptedKeyDatabaseEntity, UUID> useruuid;
	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity#secuPassId
	 **/
	public static volatile SingularAttribute<UserFileEncryptedKeyDatabaseEntity, UUID> secuPassId;
	
	/**
	 * @see com.dravanix.e2ee.domain.files.infrastructure.UserFileEncryptedKeyDatabaseEntity#userFileEncryptedKey
	 **/
	public static volatile SingularAttribute<UserFileEncryptedKeyDatabaseEntity, byte[]> userFileEncryptedKey;

}
