/*
 * Builds the AppUsersApi client from a Retrofit instance that the caller supplies and configures.
 */
package network.api

import app.api.AppUsersApi
import retrofit2.Retrofit

internal interface ApiFactory {

    companion object {

        fun createApi(retrofit: Retrofit): AppUsersApi {
            return retrofit.create(AppUsersApi::class.java)
        }
    }
}
