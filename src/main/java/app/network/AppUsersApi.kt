package app.network

import retrofit2.http.DELETE
import retrofit2.http.QueryMap

/**
 * The backend's user data service.
 */
interface AppUsersApi {
    /**
     * Deletes everything the backend keeps of the user the signed query params name.
     */
    @DELETE("/rest/data/v1/users")
    suspend fun clearUserData(@QueryMap queryParams: Map<String, @JvmSuppressWildcards Any?>)
}
