/*
 * Declares one Retrofit POST of the config body to rest/talkingFriends/v5 under a base URL passed
 * per call and inserted unescaped, with the query map appended.
 */
package com.ixtenix.felis.core.config

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RemoteConfigApi {
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postConfig(
        @Path(encoded = true, value = "baseUrl") hostname: String,
        @QueryMap params: Map<String, String>,
        @Body body: PostBodyData,
    ): Response<ResponseBody>
}
