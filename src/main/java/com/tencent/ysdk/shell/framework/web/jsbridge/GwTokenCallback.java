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
	public void onGwUrlResult(GwUrlResult arg0)
	{
		YLog.debug("YSDKJsBridgeProxy", "getGwTokenRequest getGwUrlResult= " + arg0.toString());
		if (arg0.code != 0 || arg0.getUrls() == null || arg0.getUrls().isEmpty())
		{
			bridgeProxy.mJsBridge.responseFail(callbackFunc, callbackIndex, callbackId, -1);
			return;
		}
		
		PhoneGwAuth.fetchTokensWith(arg0, new GwTokenResultCallback(this, arg0));
	}

	public GwTokenCallback(YYBJsBridgeProxy bridgeProxy, String func, int index, String id)
	{
		this.bridgeProxy = bridgeProxy;
		this.callbackFunc = func;
		this.callbackIndex = index;
		this.callbackId = id;
	}

}
