/*
 * Handles the gateway URL result for one JS bridge call. A nonzero code or a null or empty URL
 * list fails the call with -1. Otherwise the token fetch starts with a GwTokenResultCallback that
 * holds this object, so the later token result is answered to the same function, seqid and method
 * kept in these fields.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import com.tencent.ysdk.shell.GwUrlResult;
import com.tencent.ysdk.shell.PhoneGwAuth;
import com.tencent.ysdk.shell.ResponseCallback;
import com.tencent.ysdk.shell.YLog;

/**
 * 请求网关URL的回调
 * */
class GwTokenCallback implements ResponseCallback<GwUrlResult>
{
	
	final YYBJsBridgeProxy bridgeProxy;
	
	final String callbackFunc;
	
	final int callbackIndex;
	
	final String callbackId;

	@Override
	public void onGwUrlResult(GwUrlResult result)
	{
		YLog.debug("YSDKJsBridgeProxy", "getGwTokenRequest getGwUrlResult= " + result.toString());
		if (result.code != 0 || result.getUrls() == null || result.getUrls().isEmpty())
		{
			bridgeProxy.mJsBridge.responseFail(callbackFunc, callbackIndex, callbackId, -1);
			return;
		}
		
		PhoneGwAuth.fetchTokensWith(result, new GwTokenResultCallback(this, result));
	}

	public GwTokenCallback(YYBJsBridgeProxy bridgeProxy, String func, int index, String id)
	{
		this.bridgeProxy = bridgeProxy;
		this.callbackFunc = func;
		this.callbackIndex = index;
		this.callbackId = id;
	}

}
