/*
 * Creates the RtbApi service from a Retrofit instance, sharing its client and converters.
 */
package app.network

import com.ixtenix.felis.core.rtb.api.RtbApi
import retrofit2.Retrofit

abstract class RtbApiModule {

    companion object {

        @JvmStatic
        fun createRtbApi(retrofit: Retrofit): RtbApi = retrofit.create(RtbApi::class.java)
    }
}
