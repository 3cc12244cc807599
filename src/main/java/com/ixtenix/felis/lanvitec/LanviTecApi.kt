/*
 * Retrofit GET whose @Url argument is the full request address, returning the raw body.
 */
package com.ixtenix.felis.lanvitec

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface LanviTecApi {

    @GET
    fun fetchLanviTec(@Url baseUrl: String): Call<ResponseBody>
}
