/*
 * Request for the QQ user-info relation path: builds the URL from the base path, the encoded
 * openkey and shared QQ query parameters, then wraps either outcome in a QQUserInfoResponse bound
 * to the openId and hands it to the callback if one was given.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

public class QQUserInfoRequest extends PlatformRequest {

	private String openId;

	private String openKey;

	private ResponseCallback callback;

	public QQUserInfoRequest(String openId, String openKey,
			ResponseCallback callback) {
		super("/relation/qq_userinfo");

		this.openId = openId;
		this.openKey = openKey;
		this.callback = callback;
	}

	@Override
	public String getApiName() {
		String cmdArgs = "";

		try {
			cmdArgs = buildQuery(ePlatform.QQ, openId);
		} catch (Exception e) {
			e.printStackTrace();
			YLog.e("YSDK_DOCTOR", "获取URL通用参数异常");
			
			// An empty string is returned instead of a partial URL when the shared parameters
			// can't be built.
			return "";
		}
		return getUrl() + "?openkey="+UrlEncoder.encode(this.openKey) + cmdArgs;
	}

	@Override
	public void onSuccess(int opKey, JsonWrapper json) {
		BaseResponse resp = new QQUserInfoResponse(openId);
		resp.onSuccess(opKey, json);

		if (callback != null)
			callback.onResponse(resp);
	}

	@Override
	public void onFailure(int opKey, String error) {

		BaseResponse resp = new QQUserInfoResponse(openId);
		resp.onFailure(opKey, error);

		if (callback != null)
			callback.onResponse(resp);

	}
}
