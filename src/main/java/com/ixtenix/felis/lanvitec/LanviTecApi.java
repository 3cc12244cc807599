/*
 * Retrofit interface that sends a GET to a full URL supplied with each call.
 */
package com.ixtenix.felis.lanvitec;

import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface LanviTecApi {
    @GET
    Call<ResponseBody> fetchPromo(@Url String url) ;
}
