/*
 * Finishes the JS bridge call that GwTokenCallback started, and reaches the bridge and the page's
 * function, seqid and method through that callback. On success it replies with a JSON object that
 * holds the token list string plus the message ID and SMS sequence from the earlier URL result.
 * Any exception while building or sending that reply becomes a -1 failure instead. A fetch failure
 * is logged and also answered with -1, so every failure path in these two classes reaches the page
 * as -1.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import com.tencent.ysdk.shell.GwUrlResult;
import com.tencent.ysdk.shell.YLog;
import com.tencent.ysdk.shell.GwTokenRequest;

import org.json.JSONObject;

/**
 * 获取网关Token的回调
 * */
class GwTokenResultCallback implements GwTokenRequest.TokenCallback
{
	/**
	 * 网关URL的请求结果
	 * */
	final GwUrlResult urlResult;
	
	final GwTokenCallback callback;

	public GwTokenResultCallback(GwTokenCallback callback, GwUrlResult result)
	{
		this.callback = callback;
		this.urlResult = result;
	}

	@Override
	public void onSuccess(String tokenListStr)
	{
		YLog.debug("YSDKJsBridgeProxy", "getGwTokenRequest onGetGwTokenSucc tokenListStr：" + tokenListStr);
		try
		{
			JSONObject ret = new JSONObject();
			ret.put("tokenListStr", tokenListStr);
			ret.put("msgID", urlResult.getMsgId());
			ret.put("smsSeq", urlResult.getSmsSeq()); 
			this.callback.bridgeProxy.mJsBridge.response(callback.callbackFunc, callback.callbackIndex, callback.callbackId, ret.toString());
		} catch (Exception e)
		{
			YLog.warn("YSDKJsBridgeProxy", "onGetGwTokenSucc e:" + e);
			this.callback.bridgeProxy.mJsBridge.responseFail(callback.callbackFunc, callback.callbackIndex, callback.callbackId, -1);
			return;
		}
	}

	@Override
	public void onFail(int errorCode, String errMsg)
	{
		YLog.debug("YSDKJsBridgeProxy", "getGwTokenRequest onGetGwTokenFail errMsg：" + errMsg + ", errorCode:" + errorCode);
		this.callback.bridgeProxy.mJsBridge.responseFail(callback.callbackFunc, callback.callbackIndex, callback.callbackId, -1);
	}

}
