/*
 * Retrofit endpoint that posts an RtbBodyData as JSON and returns the raw response body as a Call.
 */
package com.ixtenix.felis.core.rtb.api

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RtbService {
    @Headers("Content-Type: application/json")
    @POST("{baseUrl}")
    fun postRequest(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @Body body: RtbBodyData
    ): Call<ResponseBody>
}
