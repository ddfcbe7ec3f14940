/*
 * Wires the SecuPass feature into Spring by building one database-backed SecuPasses repository and
 * handing that single instance, through bean parameters, to the registration, reset, lookup and
 * email-check services. Registration goes through a RegisterSecuPass domain object rather than
 * straight to the repository. Two services also take the shared FindCurrentlyAuthenticatedService.
 * The SecuPassX beans (register, update, reset) are wired the same way over one SecuPassesX.
 */
package com.dravanix.e2ee.domain.secupass.infrastructure;

import com.dravanix.domain.commons.infrastructure.DomainEventPublisher;
import com.dravanix.e2ee.domain.secupass.application.HasSecuPassForUserWithEmailService;
import com.dravanix.e2ee.domain.secupass.application.RegisterSecuPassService;
import com.dravanix.e2ee.domain.secupass.application.RegisterSecuPassXService;
import com.dravanix.e2ee.domain.secupass.application.ResetSecuPassService;
import com.dravanix.e2ee.domain.secupass.application.SecuPassOfCurrentlyAuthenticatedUserService;
import com.dravanix.e2ee.domain.secupass.application.UpdateSecuPassXService;
import com.dravanix.e2ee.domain.secupass.model.RegisterSecuPass;
import com.dravanix.e2ee.domain.secupass.model.RegisterSecuPassX;
import com.dravanix.e2ee.domain.secupass.model.ResetSecuPassX;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.e2ee.domain.secupass.model.SecuPassesX;
import com.dravanix.e2ee.domain.secupass.model.update.UpdateSecuPassX;
import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUsers;

import java.util.Set;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class SecuPassConfiguration {
    @Bean
    SecuPasses secuPasses(
            SecuPassEntityRepository entityRepository,
            DomainEventPublisher domainEventPublisher
    ) {
        // The mapper is created inline and is not a bean, so this repository holds its own mapper
        // instance.
        return new SecuPassDatabaseRepository(
                entityRepository,
                domainEventPublisher,
                new SecuPassDatabaseRepository.DomainModelMapper()
        );
    }

    @Bean
    RegisterSecuPass registerSecuPass(SecuPasses secuPasses) {
        return new RegisterSecuPass(secuPasses);
    }

    @Bean
    RegisterSecuPassService registerSecuPassService(RegisterSecuPass registerSecuPass,
                                                    FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService) {
        return new RegisterSecuPassService(
                registerSecuPass,
                findCurrentlyAuthenticatedService
        );
    }

    @Bean
    ResetSecuPassService resetSecuPassService(SecuPasses secuPasses) {
        return new ResetSecuPassService(secuPasses);
    }

    @Bean
    SecuPassOfCurrentlyAuthenticatedUserService secuPassOfCurrentlyAuthenticatedUserService(
            SecuPasses secuPasses,
            FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService
    ) {
        return new SecuPassOfCurrentlyAuthenticatedUserService(
                secuPasses,
                findCurrentlyAuthenticatedService
        );
    }

    @Bean
    HasSecuPassForUserWithEmailService hasSecuPassForUserWithEmailService(
            SecutransferUsers secutransferUsers,
            SecuPasses secuPasses
    ) {
        return new HasSecuPassForUserWithEmailService(
                secutransferUsers,
                secuPasses
        );
    }

    @Bean
    SecuPassesX secuPassesX(SecuPasses secuPasses,
                            SecuPassEntityRepository entityRepository,
                            SecuPassV2EntityRepository v2EntityRepository,
                            DomainEventPublisher domainEventPublisher) {
        return new SecuPassXDatabaseRepository(secuPasses, entityRepository, v2EntityRepository, domainEventPublisher);
    }

    @Bean
    RegisterSecuPassX registerSecuPassX(SecuPassesX secuPassesX, SecuPasses secuPasses) {
        return new RegisterSecuPassX(secuPassesX, secuPasses);
    }

    @Bean
    RegisterSecuPassXService registerSecuPassXService(FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService,
                                                      RegisterSecuPassX registerSecuPassX) {
        return new RegisterSecuPassXService(findCurrentlyAuthenticatedService, registerSecuPassX);
    }

    @Bean
    UpdateSecuPassX updateSecuPassX(SecuPassesX secuPassesX) {
        return new UpdateSecuPassX(secuPassesX);
    }

    @Bean
    UpdateSecuPassXService updateSecuPassXService(FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService,
                                                  UpdateSecuPassX updateSecuPassX) {
        return new UpdateSecuPassXService(findCurrentlyAuthenticatedService, updateSecuPassX);
    }

    @Bean
    ResetSecuPassX resetSecuPassX(SecuPassesX secuPassesX) {
        return new ResetSecuPassX(secuPassesX);
    }

    /**
     * Exposes this module's persistent classes as a bean of type Set<Class<?>>. A new entity class
     * for this feature has to be added here to be part of that set.
     */
    @Bean
    Set<Class<?>> secuPassEntityClasses() {
        return Set.of(SecuPassDatabaseEntity.class, SecuPassV2DatabaseEntity.class);
    }
}
