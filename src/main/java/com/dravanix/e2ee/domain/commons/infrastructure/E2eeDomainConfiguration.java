/*
 * Wires the e2ee domain into Spring. It merges the entity-class sets that the SecuPass and
 * user-file-key parts register into one set, and it builds the handler that cleans up both when a
 * user is deleted. Bean methods are not proxied, which works here because neither bean method
 * calls the other.
 */
package com.dravanix.e2ee.domain.commons.infrastructure;

import com.dravanix.e2ee.domain.files.application.DeleteUserFileEncryptionKeysService;
import com.dravanix.e2ee.domain.secupass.application.ResetSecuPassService;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class E2eeDomainConfiguration {
    @Bean
    Set<Class<?>> e2eeDomainEntityClasses(@Qualifier("secuPassEntityClasses") Set<Class<?>> secuPassEntityClasses,
                                          @Qualifier("userFileEncryptedKeyEntityClasses") Set<Class<?>> userFileEncryptedKeyEntityClasses) {
        // Entries that appear in both sets collapse into one because the result is collected into
        // a set.
        return Stream.of(secuPassEntityClasses, userFileEncryptedKeyEntityClasses)
            .flatMap(Collection::stream)
            .collect(Collectors.toSet());
    }

    @Bean
    SecutransferUserDeletedHandler secutransferUserDeletedListener(ResetSecuPassService resetSecuPassService,
                                                                   DeleteUserFileEncryptionKeysService deleteUserFileEncryptionKeysService) {
        return new SecutransferUserDeletedHandler(resetSecuPassService, deleteUserFileEncryptionKeysService);
    }
}
