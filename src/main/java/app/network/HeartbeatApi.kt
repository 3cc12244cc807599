/*
 * Creates the Retrofit implementation of the core HeartbeatApi, imported under an alias because
 * this interface has the same name.
 */
package app.network

import com.ixtenix.felis.core.heartbeat.HeartbeatApi as HeartbeatService
import retrofit2.Retrofit

interface HeartbeatApi {
    companion object Factory {
        fun createHeartbeatService(retrofit: Retrofit): HeartbeatService =
            retrofit.create(HeartbeatService::class.java)
    }
}
