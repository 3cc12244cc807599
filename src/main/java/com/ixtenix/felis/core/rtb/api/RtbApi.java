/*
 * Declares one Retrofit call that POSTs an RtbBodyData as JSON to a URL the caller supplies.
 */
package com.ixtenix.felis.core.rtb.api;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RtbApi {
    /**
     * Because encoded is true, Retrofit inserts baseUrl into the path without percent-encoding it
     * again, so its slashes stay intact.
     */
    @Headers("Content-Type: application/json")
    @POST("{baseUrl}")
    Call<ResponseBody> postRequest(@Path(encoded = true, value = "baseUrl") String baseUrl, @Body RtbBodyData rtbBodyData);
}
