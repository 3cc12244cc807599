/*
 * Creates the RtbService client from a given Retrofit instance through a static companion factory.
 */
package app.di.providers

import com.ixtenix.felis.core.rtb.api.RtbService
import retrofit2.Retrofit

public abstract class RtbModule {
    public companion object {
        @JvmStatic
        public fun createRtbApi(retrofit: Retrofit): RtbService = retrofit.create(RtbService::class.java)
    }
}
