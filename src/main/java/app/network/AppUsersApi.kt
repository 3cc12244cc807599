/*
 * Retrofit call posting app-user registration fields as a URL-encoded form body.
 */
package app.network

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppUsersApi {

    @FormUrlEncoded
    @POST("/rest/apps/appUsers")
    suspend fun registerAppUser(@FieldMap params: Map<String, String>)
}
