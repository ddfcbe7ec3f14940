/*
 * Batch-loads SecuPass views keyed by user UUID for the secuPassDataLoader. load reads the
 * logged-in user from the DGS custom context and runs the lookup on the dgsAsyncTaskExecutor. The
 * lookup fetches every SecuPass for the requested ids in one findByUserUuids call. It gives the
 * full view only for the logged-in user's own pass and the undisclosed view for all others.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.e2ee.domain.secupass.model.SecuPass;
import com.dravanix.e2ee.domain.secupass.model.SecuPasses;
import com.dravanix.user.domain.user.model.SecutransferUser;
import com.dravanix.user.domain.user.model.SecutransferUserId;
import com.netflix.graphql.dgs.DgsDataLoader;
import com.netflix.graphql.dgs.context.DgsContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.dataloader.BatchLoaderEnvironment;
import org.dataloader.MappedBatchLoaderWithContext;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.task.AsyncTaskExecutor;

@DgsDataLoader(name = "secuPassDataLoader")
public class SecuPassDataLoader implements MappedBatchLoaderWithContext<UUID, SecuPassGraphQlView> {

    private final SecuPasses secuPasses;

    private final AsyncTaskExecutor executor;

    public SecuPassDataLoader(SecuPasses secuPasses, @Qualifier("dgsAsyncTaskExecutor") AsyncTaskExecutor executor) {
        this.secuPasses = secuPasses;
        this.executor = executor;
    }

    /**
     * A requested user without a SecuPass gets no map entry, and a mapped batch loader resolves a
     * missing key to null.
     */
    HashMap<UUID, SecuPassGraphQlView> getUuidSecuPassGraphQlViewHashMap(Set<UUID> userIds, SecutransferUser currentlyLoggedInUser) {
        HashMap<UUID, SecuPassGraphQlView> resultMap = new HashMap<>();

        if (userIds == null || userIds.isEmpty()) {
            return resultMap;
        }

        // The set is turned into a list because findByUserUuids takes a List. Because it comes
        // from a set, the list holds no duplicate ids.
        final List<SecuPass> allSecuPasses = secuPasses.findByUserUuids(userIds.stream().toList());

        allSecuPasses.forEach(secuPass -> {
            SecutransferUserId userId = secuPass.getSecutransferUserId();
            SecuPassGraphQlView viewForUser;

            // Only the logged-in owner gets the full view; everyone else gets the undisclosed one
            if (currentlyLoggedInUser == null || !(userId.equals(currentlyLoggedInUser.getId()))) {
                viewForUser = SecuPassGraphQlView.getUndisclosedSecuPassGraphQlView(secuPass);
            } else {
                viewForUser = SecuPassGraphQlView.from(secuPass);
            }

            // If two passes carry the same user id, the later one overwrites the earlier one in
            // the map.
            resultMap.put(userId.getId(), viewForUser);
        });

        return resultMap;

    }

    @Override
    public CompletionStage<Map<UUID, SecuPassGraphQlView>> load(Set<UUID> userIds, BatchLoaderEnvironment batchLoaderEnvironment) {

        // If this is null, every pass in the batch gets the undisclosed view.
        final SecutransferUser currentUser = DgsContext.getCustomContext(batchLoaderEnvironment);

        // The lookup runs off the calling thread, so the returned stage completes only once the
        // executor has finished the query.
        return CompletableFuture.supplyAsync(() -> getUuidSecuPassGraphQlViewHashMap(userIds, currentUser), executor);
    }
}
