package com.ixtenix.felis.core.networking;

import java.util.Map;

import kotlin.coroutines.Continuation;

import od.a_2;
import od.f;
import od.j_2;
import od.o;
import od.s;
import od.u;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Every call is suspend-style. The whole relative path is substituted into a single template
 * argument.
 */
public interface ExternalApi {
    /**
     * This returns only the body, so status and headers do not reach the caller.
     */
    @f("{path}")
    Object fetchRaw(@s(encoded = true, value = "path") String str, Continuation<? super ResponseBody> continuation);

    /**
     * The Response wrapper keeps the status code and headers for the caller to inspect.
     */
    @f("{path}")
    Object fetchWithParams(@s(encoded = true, value = "path") String str, @j_2 Map<String, String> map, @u Map<String, String> map2, Continuation<? super Response<ResponseBody>> continuation);

    @o("{path}")
    Object postBody(@s(encoded = true, value = "path") String str, @j_2 Map<String, String> map, @u Map<String, String> map2, @a_2 RequestBody requestBody, Continuation<? super Response<ResponseBody>> continuation);

    @o("{path}")
    Object postWithParams(@s(encoded = true, value = "path") String str, @j_2 Map<String, String> map, @u Map<String, String> map2, Continuation<? super Response<ResponseBody>> continuation);
}
