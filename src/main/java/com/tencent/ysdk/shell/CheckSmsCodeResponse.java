/*
 * Parses a successful SMS code check reply, keeping the openid field after the shared base fields
 * are parsed.
 */
package com.tencent.ysdk.shell;

public class CheckSmsCodeResponse extends BaseResponse {

	public CheckSmsCodeResponse() {
	}

	public String getOpenId() {
		return openId;
	}

	private String openId;

	@Override
	public void onSuccess(JsonWrapper json) {
		super.parseJson(json);
		openId = json.optString("openid");
		YLog.d("YSDK.CheckSmsCodeResponse", "openid= " + openId);

	}
}
