/*
 * Wires the file encryption key module in three layers. Repository adapters over the JPA
 * repositories come first, then domain command objects that wrap those adapters, then application
 * services and event listeners built on top. The two persistence beans are UserFileEncryptedKeys
 * and FileEncryptionMetadatas. RegisterUserFileEncryptedKeys,
 * RegisterUserFileEncryptedKeysForUser, RegisterFileEncryptionMetaData and FindMissingKeysForUser
 * wrap them. The services add domain-specific authorizers, secu passes, and metadata lookup or
 * registration. Spring orders creation by the parameter types, so the order of the methods here
 * does not matter.
 */
package com.dravanix.e2ee.domain.files.infrastructure;

import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.e2ee.domain.files.application.DeleteUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.files.application.DeletionOfUserFileEncryptedKeysForUserRequestedListener;
import com.dravanix.e2ee.domain.files.application.DomainSpecificRegisterUserFileEncryptionKeyAuthorizer;
import com.dravanix.e2ee.domain.files.application.FileEncryptionAlgorithmResolver;
import com.dravanix.e2ee.domain.files.application.FindFileEncryptionMetadataService;
import com.dravanix.e2ee.domain.files.application.RegisterFileEncryptionMetaDataService;
import com.dravanix.e2ee.domain.files.application.RegisterUserFileEncryptionKeysForUserService;
import com.dravanix.e2ee.domain.files.application.RegisterUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.files.model.FileEncryptionMetadatas;
import com.dravanix.e2ee.domain.files.model.FindMissingKeysForUser;
import com.dravanix.e2ee.domain.files.model.RegisterFileEncryptionMetaData;
import com.dravanix.e2ee.domain.files.model.RegisterUserFileEncryptedKeys;
import com.dravanix.e2ee.domain.files.model.RegisterUserFileEncryptedKeysForUser;
import com.dravanix.e2ee.domain.files.model.UserFileEncryptedKeys;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;

import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * With proxyBeanMethods false, calling one bean method from another would create a new instance.
 * Dependencies therefore always arrive as method parameters.
 */
@Configuration(proxyBeanMethods = false)
public class UserFileEncryptedKeyConfiguration {

    /**
     * The key adapter also receives the metadata entity repository, so key persistence can work
     * with metadata rows.
     */
    @Bean
    UserFileEncryptedKeys userFileEncryptedKeys(UserFileEncryptedKeyEntityRepository userFileEncryptedKeyEntityRepository, FileEncryptionMetadataEntityRepository fileEncryptionMetadataEntityRepository, DomainEventPublisher domainEventPublisher) {
        return new UserFileEncryptedKeyDatabaseRepository(userFileEncryptedKeyEntityRepository, fileEncryptionMetadataEntityRepository, domainEventPublisher);
    }

    @Bean
    RegisterUserFileEncryptedKeys registerUserFileEncryptedKeys(UserFileEncryptedKeys userFileEncryptedKeys) {
        return new RegisterUserFileEncryptedKeys(userFileEncryptedKeys);
    }

    /**
     * Takes every DomainSpecificRegisterUserFileEncryptionKeyAuthorizer bean as a list, plus both
     * metadata services, so key registration can look up or register metadata.
     */
    @Bean
    RegisterUserFileEncryptionKeysService registerUserFileEncryptionKeysService(List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> authorizers,
                                                                                RegisterUserFileEncryptedKeys registerUserFileEncryptedKeys,
                                                                                UserFileEncryptedKeys userFileEncryptedKeys,
                                                                                SecuPasses secuPasses,
                                                                                RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService,
                                                                                FindFileEncryptionMetadataService findFileEncryptionMetadataService) {
        // Refuses to build the service when the authorizer list is empty, so the context fails at
        // startup instead of allowing unauthorized registration.
        if (authorizers.isEmpty()) {
            throw new IllegalArgumentException("System does not allow to register user file encryption keys without domain specific authorization!");
        }
        return new RegisterUserFileEncryptionKeysService(authorizers, registerUserFileEncryptedKeys, userFileEncryptedKeys, secuPasses, registerFileEncryptionMetaDataService, findFileEncryptionMetadataService);
    }

    @Bean
    ResetUserFileEncryptedKeyHandler resetUserFileEncryptedKeyHandler(UserFileEncryptedKeys userFileEncryptedKeys) {
        return new ResetUserFileEncryptedKeyHandler(userFileEncryptedKeys);
    }

    @Bean
    RegisterUserFileEncryptedKeysForUser registerUserFileEncryptedKeysForUser(UserFileEncryptedKeys userFileEncryptedKeys) {
        return new RegisterUserFileEncryptedKeysForUser(userFileEncryptedKeys);
    }

    @Bean
    FindFileEncryptionMetadataService findFileEncryptionMetadataService(FileEncryptionMetadatas fileEncryptionMetadatas) {
        return new FindFileEncryptionMetadataService(fileEncryptionMetadatas);
    }

    /**
     * The per-user variant uses the same authorizer list, secu passes and metadata services but
     * wraps RegisterUserFileEncryptedKeysForUser instead of RegisterUserFileEncryptedKeys.
     */
    @Bean
    RegisterUserFileEncryptionKeysForUserService registerUserFileEncryptionKeysForUserService(List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> authorizers, RegisterUserFileEncryptedKeysForUser registerUserFileEncryptedKeysForUser, UserFileEncryptedKeys userFileEncryptedKeys, SecuPasses secuPasses, FindFileEncryptionMetadataService findFileEncryptionMetadataService, RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService) {
        return new RegisterUserFileEncryptionKeysForUserService(authorizers, registerUserFileEncryptedKeysForUser, userFileEncryptedKeys, secuPasses, findFileEncryptionMetadataService, registerFileEncryptionMetaDataService);
    }

    /**
     * The bean is named encryptedFileDeletedListener after the method, not after the class. This
     * listener and the per-user deletion listener below share one
     * DeleteUserFileEncryptionKeysService.
     */
    @Bean
    DeletionOfUserFileEncryptedKeysForFileRequestedListener encryptedFileDeletedListener(DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService) {
        return new DeletionOfUserFileEncryptedKeysForFileRequestedListener(deleteUserFileEncryptionKeysService);
    }

    /**
     * Exposes this module's persistent types as a Set of classes bean: the two entities and the
     * embeddable for initialization vectors.
     */
    @Bean
    Set<Class<?>> userFileEncryptedKeyEntityClasses() {
        return Set.of(UserFileEncryptedKeyDatabaseEntity.class, FileEncryptionMetadataDatabaseEntity.class, FileEncryptionInitializationVectorDatabaseEmbeddable.class);
    }

    @Bean
    FindMissingKeysForUser findMissingKeysForUser(UserFileEncryptedKeys userFileEncryptedKeys) {
        return new FindMissingKeysForUser(userFileEncryptedKeys);
    }

    @Bean
    DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService(UserFileEncryptedKeys userFileEncryptedKeys) {
        return new DeleteUserFileEncryptionKeysService(userFileEncryptedKeys);
    }

    @Bean
    DeletionOfUserFileEncryptedKeysForUserRequestedListener allAccessOfUserToEncryptedDataroomRevokedListener(DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService) {
        return new DeletionOfUserFileEncryptedKeysForUserRequestedListener(deleteUserFileEncryptionKeysService);
    }

    /**
     * The mapper is created directly with new here rather than injected. This works because the
     * constructor and the nested class are package-visible to this configuration.
     */
    @Bean
    FileEncryptionMetadatas fileEncryptionMetadatas(FileEncryptionMetadataEntityRepository fileEncryptionMetadataEntityRepository, DomainEventPublisher domainEventPublisher) {
        return new FileEncryptionMetadataDatabaseRepository(fileEncryptionMetadataEntityRepository, domainEventPublisher, new FileEncryptionMetadataDatabaseRepository.DomainModelMapper());
    }

    @Bean
    RegisterFileEncryptionMetaData registerFileEncryptionMetaData(FileEncryptionMetadatas fileEncryptionMetadatas) {
        return new RegisterFileEncryptionMetaData(fileEncryptionMetadatas);
    }

    /**
     * Metadata registration checks the same authorizers and also receives the lookup for the
     * currently authenticated user.
     */
    @Bean
    RegisterFileEncryptionMetaDataService registerFileEncryptionMetaDataService(FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService, List<DomainSpecificRegisterUserFileEncryptionKeyAuthorizer> authorizers, RegisterFileEncryptionMetaData registerFileEncryptionMetaData) {
        return new RegisterFileEncryptionMetaDataService(findCurrentlyAuthenticatedService, authorizers, registerFileEncryptionMetaData);
    }

    /**
     * The bean name comes from the method name, returnFileEncryptionAlgorithmToUse, not from the
     * class name.
     */
    @Bean
    FileEncryptionAlgorithmResolver returnFileEncryptionAlgorithmToUse() {
        return new FileEncryptionAlgorithmResolver();
    }

}
