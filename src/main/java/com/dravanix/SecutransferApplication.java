/*
 * Starts the service. Beside Spring Boot's own configuration it holds only the wiring the domain's
 * files expect from the program: the executor of the DGS data loaders and data fetchers, @Async
 * with the bounded executor the listeners name, the entity classes JPA manages, method security
 * for @PreAuthorize, and the DGS custom context, which is the signed-in user or null when nobody
 * is signed in.
 */
package com.dravanix;

import com.dravanix.user.domain.user.application.FindCurrentlyAuthenticatedService;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.netflix.graphql.dgs.context.DgsCustomContextBuilder;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.task.ThreadPoolTaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.core.task.support.ContextPropagatingTaskDecorator;
import org.springframework.orm.jpa.persistenceunit.PersistenceManagedTypes;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;

@SpringBootApplication
@EnableMethodSecurity
@EnableAsync
public class SecutransferApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecutransferApplication.class, args);
    }

    @Bean
    ThreadPoolTaskExecutor dgsAsyncTaskExecutor(ThreadPoolTaskExecutorBuilder builder) {
        // DGS runs the data fetchers on this executor too, so they get the signed-in user with them.
        return builder.threadNamePrefix("dgs-").taskDecorator(new ContextPropagatingTaskDecorator()).build();
    }

    /**
     * Runs the @Async listeners that name it; the queue bounds the work waiting for a thread.
     */
    @Bean
    ThreadPoolTaskExecutor boundedEventTaskExecutor(ThreadPoolTaskExecutorBuilder builder) {
        return builder.corePoolSize(2).maxPoolSize(4).queueCapacity(10_000).threadNamePrefix("bounded-event-").build();
    }

    @Bean
    PersistenceManagedTypes persistenceManagedTypes(@Qualifier("e2eeDomainEntityClasses") Set<Class<?>> e2eeDomainEntityClasses) {
        return PersistenceManagedTypes.of(e2eeDomainEntityClasses.stream().map(Class::getName).toList(), List.of());
    }

    @Bean
    DgsCustomContextBuilder<SecutransferUser> secutransferUserContextBuilder(FindCurrentlyAuthenticatedService findCurrentlyAuthenticatedService) {
        return () -> {
            try {
                return findCurrentlyAuthenticatedService.findCurrentlyAuthenticatedOrThrowException();
            } catch (AccessDeniedException nobodySignedIn) {
                return null;
            }
        };
    }
}
