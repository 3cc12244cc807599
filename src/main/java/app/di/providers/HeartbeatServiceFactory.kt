/*
 * Builds the heartbeat API client as a Retrofit proxy from a configured Retrofit instance.
 */
package app.di.providers

import com.ixtenix.felis.core.heartbeat.HeartbeatApi
import retrofit2.Retrofit

interface HeartbeatServiceFactory {

    companion object {

        fun createHeartbeatService(retrofit: Retrofit): HeartbeatApi =
            retrofit.create(HeartbeatApi::class.java)
    }
}
