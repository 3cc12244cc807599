/*
 * Fetches the free-login API instance through a dynamic invoke by name, cast to IFreeLoginUserApi.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;

class FreeLoginUserApi {
    public FreeLoginUserApi(){
    }

    public static IFreeLoginUserApi getInstance(){
        return (IFreeLoginUserApi) YSDKDynamicUtil.invoke("getFreeLoginUserApiInstance");
    }
}
