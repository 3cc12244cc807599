/*
 * A Retrofit interface for calls to arbitrary relative paths. One GET returns the body alone. The
 * other methods take header and query maps and return the full Response, so the caller can inspect
 * the status and headers. Each method ends in a Continuation, following Kotlin's suspend
 * convention.
 */
package com.ixtenix.felis.core.networking;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ExternalApi {
    /**
     * With encoded set to true, Retrofit inserts the path as already encoded, so slashes and other
     * reserved characters are not escaped again.
     */
    @GET("{path}")
    Object fetchRaw(@Path(encoded = true, value = "path") String str, Continuation<? super ResponseBody> continuation);

    /**
     * Because the Response is wrapped, non-2xx statuses come back to the caller instead of raising
     * HttpException as body-only methods do.
     */
    @GET("{path}")
    Object fetchWithParams(@Path(encoded = true, value = "path") String str, @HeaderMap Map<String, String> map, @QueryMap Map<String, String> map2, Continuation<? super Response<ResponseBody>> continuation);

    @POST("{path}")
    Object postBody(@Path(encoded = true, value = "path") String str, @HeaderMap Map<String, String> map, @QueryMap Map<String, String> map2, @Body RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Same as postBody but with no caller-supplied body; only the path, headers and query
     * parameters are sent.
     */
    @POST("{path}")
    Object postWithParams(@Path(encoded = true, value = "path") String str, @HeaderMap Map<String, String> map, @QueryMap Map<String, String> map2, Continuation<? super Response<ResponseBody>> continuation);
}
