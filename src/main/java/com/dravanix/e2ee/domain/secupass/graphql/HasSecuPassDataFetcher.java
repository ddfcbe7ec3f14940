/*
 * Resolves hasSecuPass on each SecutransferUser by queuing the user's id in the named data loader
 * instead of querying directly, so all users in one response are answered by a single batched
 * lookup.
 */
package com.dravanix.e2ee.domain.secupass.graphql;

import com.dravanix.user.domain.user.graphql.SecutransferUserGraphQlView;
import com.netflix.graphql.dgs.DgsComponent;
import com.netflix.graphql.dgs.DgsData;
import com.netflix.graphql.dgs.DgsDataFetchingEnvironment;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

@DgsComponent
public class HasSecuPassDataFetcher {
    @DgsData(parentType = "SecutransferUser", field = "hasSecuPass")
    public CompletableFuture<Boolean> hasSecuPass(DgsDataFetchingEnvironment fetchingEnvironment) {
        // The parent user view is the source; its id must be a UUID string, otherwise
        // UUID.fromString throws IllegalArgumentException.
        SecutransferUserGraphQlView secutransferUser = fetchingEnvironment.getSource();
        return fetchingEnvironment.<UUID, Boolean>getDataLoader(HasSecuPassDataLoader.NAME)
                .load(UUID.fromString(secutransferUser.getId()));
    }
}
