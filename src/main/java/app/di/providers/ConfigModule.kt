/*
 * Builds the RemoteConfigService client from a given Retrofit instance through a static companion
 * factory.
 */
package app.di.providers

import com.ixtenix.felis.core.config.RemoteConfigService
import retrofit2.Retrofit

public abstract class ConfigModule {

    public companion object {

        @JvmStatic
        public fun createConfigApi(retrofit: Retrofit): RemoteConfigService =
            retrofit.create(RemoteConfigService::class.java)
    }
}
