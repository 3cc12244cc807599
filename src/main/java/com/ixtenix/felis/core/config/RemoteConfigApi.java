/*
 * A Retrofit call that POSTs a PostBodyData payload with query parameters and returns the raw
 * response body for the caller to parse.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.config.dto.PostBodyData;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RemoteConfigApi {
    /**
     * encoded = true inserts baseUrl without escaping, so its slashes act as path separators.
     */
    @POST("{baseUrl}/rest/talkingFriends/v5")
    Object postConfig(
            @Path(encoded = true, value = "baseUrl") String baseUrl,
            @QueryMap Map<String, String> params,
            @Body PostBodyData payload,
            Continuation<? super Response<ResponseBody>> completion
    );
}
