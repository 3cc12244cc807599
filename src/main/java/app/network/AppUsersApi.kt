package app.network

import rest.Endpoint
import rest.Fields

internal interface AppUsersApi {

    /**
     * Sends the given params to this endpoint; the call returns no result.
     */
    @Endpoint("/rest/apps/appUsers")
    suspend fun registerAppUser(@Fields params: Map<String, String>)
}
