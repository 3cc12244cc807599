/*
 * Builds the AppUsersApi service from the Retrofit instance it is given, using retrofit.create,
 * and the companion's factory refers to ServiceFactory.
 */
package app.userstate

import app.network.AppUsersApi
import retrofit2.Retrofit

interface ServiceLocator {
    object ServiceFactory {
        fun createService(retrofit: Retrofit): AppUsersApi {
            return retrofit.create(AppUsersApi::class.java)
        }
    }

    companion object {
        val factory = ServiceFactory
    }
}
