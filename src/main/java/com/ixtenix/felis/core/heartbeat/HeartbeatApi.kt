/*
 * Declares a Retrofit POST for a heartbeat event, sent entirely as query parameters; callers
 * receive an unexecuted Call to execute or enqueue.
 */
package com.ixtenix.felis.core.heartbeat

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
        @Query("rId") reportingId: String?,
        @Query("adId") consentString: String,
        @QueryMap commonQueryParams: Map<String, String>
    ): Call<ResponseBody>

}
