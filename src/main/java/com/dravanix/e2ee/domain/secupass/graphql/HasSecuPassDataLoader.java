/*
 * Batch loader that answers, for a set of user UUIDs, whether each user has a SecuPass. It runs
 * one findUsersWithSecuPass query per batch on the injected dgsAsyncTaskExecutor rather than the
 * common pool.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUserId;
import com.netflix.graphql.dgs.DgsDataLoader;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.dataloader.MappedBatchLoader;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.task.AsyncTaskExecutor;

@DgsDataLoader(name = HasSecuPassDataLoader.NAME)
public class HasSecuPassDataLoader implements MappedBatchLoader<UUID, Boolean> {
    /**
     * Both the loader's registration and HasSecuPassDataFetcher's lookup use this name, so they
     * stay in step when it changes.
     */
    public static final String NAME = "hasSecuPassDataLoader";
    private final SecuPasses secuPasses;
    private final AsyncTaskExecutor executor; // Allow to control ThreadPool

    public HasSecuPassDataLoader(SecuPasses secuPasses, @Qualifier("dgsAsyncTaskExecutor") AsyncTaskExecutor executor) {
        this.secuPasses = secuPasses;
        this.executor = executor;
    }

    @Override
    public CompletionStage<Map<UUID, Boolean>> load(Set<UUID> userUuids) {
        return CompletableFuture.supplyAsync(() -> {
            Set<SecutransferUserId> usersWithSecuPass = secuPasses.findUsersWithSecuPass(userUuids);

            // Every requested UUID gets an entry, matched by wrapping it as a SecutransferUserId.
            // For example, requesting {a, b} when the query returns only a yields {a=true,
            // b=false}. The keys come from a Set, so toMap never sees duplicates.
            return userUuids.stream().collect(Collectors.toMap(Function.identity(),
                    uuid -> usersWithSecuPass.contains(SecutransferUserId.from(uuid))));
        }, executor);
    }
}
