package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.config.dto.PostBodyData;

import java.util.Map;

import kotlin.coroutines.Continuation;

import od.a_2;
import od.o;
import od.s;
import od.u;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RemoteConfigApi {
    /**
     * The host part comes from the baseUrl argument at call time. It is filled into the path
     * template ahead of the fixed route.
     */
    @o("{baseUrl}/rest/talkingFriends/v5")
    Object postConfig(
            @s(encoded = true, value = "baseUrl") String baseUrl,
            @u Map<String, String> params,
            @a_2 PostBodyData payload,
            Continuation<? super Response<ResponseBody>> completion
    );
}
