/*
 * Builds the Retrofit implementation of RemoteConfigApi from a Retrofit instance supplied by the
 * caller.
 */
package app.network

import com.ixtenix.felis.core.config.RemoteConfigApi
import retrofit2.Retrofit

abstract class ConfigApi {
    companion object Factory {
        @JvmStatic
        fun createConfigService(retrofit: Retrofit): RemoteConfigApi =
            retrofit.create(RemoteConfigApi::class.java)
    }
}
