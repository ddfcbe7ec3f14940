/*
 * Resolves the secuPass field of a SecutransferUser by queuing that user's id on the request's
 * secuPassDataLoader. Ids from many users in one query are then fetched together in one batch.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.user.domain.user.graphql.SecutransferUserGraphQlView;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsData;
import com.netflix.graphql.dgs.DgsDataFetchingEnvironment;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

@DgsComponent
public class SecuPassDataFetcher {

    @DgsData(parentType = "SecutransferUser", field = "secuPass")
    public CompletableFuture<SecuPassGraphQlView> secuPass(DgsDataFetchingEnvironment dfe) {
        SecutransferUserGraphQlView user = dfe.getSource();

        DataLoader<UUID, SecuPassGraphQlView> userDataLoader = dfe.getDataLoader("secuPassDataLoader");

        // The view's id string must parse as a UUID, or UUID.fromString throws
        // IllegalArgumentException before anything is queued.
        return userDataLoader.load(UUID.fromString(user.getId()));
    }

}
