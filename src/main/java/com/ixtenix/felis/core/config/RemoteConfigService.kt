/*
 * Retrofit service for one suspending POST that returns the raw, unparsed response body and HTTP
 * status wrapped in Response.
 */
package com.ixtenix.felis.core.config

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface RemoteConfigService {

    /**
     * Because encoded is true, baseUrl is inserted without escaping, so slashes inside it stay
     * path separators.
     */
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postRemoteConfig(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @QueryMap params: Map<String, String>,
        @Body body: PostBodyData
    ): Response<ResponseBody>
}
