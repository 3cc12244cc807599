/*
 * Builds the "/auth/qq_verify_login" request. The constructor captures login type, login info and
 * a switch value, and getApiName assembles the query string from app context, tokens and switches.
 * Both success and failure responses are parsed into QQUserCheckResponse and passed to the same
 * callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class QqVerifyLoginRequest extends PlatformRequest {
	private int loginType;
	private LoginInfo loginInfo;
	private ResponseCallback callback;
	/**
	 * Sent as visitor_switch; it stays -1 unless setVisitorSwitch is called before getApiName
	 * builds the URL.
	 */
	private int visitorSwitch = -1;
	/**
	 * Read once at construction from the YSDK_ZENVARIO_SWITCH setting and sent as
	 * client_hope_switch, either 1 or 0.
	 */
	private int zenvaRioSwitch;

	public void setVisitorSwitch(int visitorSwitch) {
		this.visitorSwitch = visitorSwitch;
	}

	public QqVerifyLoginRequest(int loginType, LoginInfo loginInfo, ResponseCallback callback) {
		super("/auth/qq_verify_login");
		this.loginInfo = loginInfo;
		this.callback = callback;
		includeDeviceIds = true;
		this.loginType = loginType;
		zenvaRioSwitch = SwitchConfig.getBoolean("YSDK_ZENVARIO_SWITCH", false) ? 1 : 0;
	}

	@Override
	public void onSuccess(int responseCode, JsonWrapper jsonWrapper) {
		BaseResponse response = new QQUserCheckResponse();
		response.parse(responseCode, jsonWrapper);

		if (callback != null) {
			callback.onResponse(response);
		}
	}

	@Override
	public void onFailure(int responseCode, String responseString) {
		BaseResponse response = new QQUserCheckResponse();
		response.parse(responseCode, responseString);

		if (callback != null) {
			callback.onResponse(response);
		}
	}

	@Override
	public String getApiName() {
		// The result is the base URL + "?channel=…&offerid=…&atk=…", followed by ptk, regChannel,
		// isCheckATK=1, isCheckPTK=1, loginType, platform, client_hope_switch and visitor_switch.
		// The common parameters from buildQuery are appended directly after that.
		AppContext appContext = AppContext.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append("?").append("channel").append("=").append(UrlEncoder.encode(appContext.getChannel()));
		sb.append("&").append("offerid").append("=").append(UrlEncoder.encode(appContext.getOfferId()));
		sb.append("&").append("atk").append("=").append(UrlEncoder.encode(loginInfo.accessToken));
		sb.append("&").append("ptk").append("=").append(UrlEncoder.encode(loginInfo.payToken));
		sb.append("&").append("regChannel").append("=").append(UrlEncoder.encode(loginInfo.getRegChannel()));
		sb.append("&").append("isCheckATK").append("=").append("1");
		sb.append("&").append("isCheckPTK").append("=").append("1");
		sb.append("&").append("loginType").append("=").append(loginType);
		// The platform key is always derived from QQ, whatever loginType holds.
		ePlatform eplatform = ePlatform.QQ;
		String platForm = CloudPlatformHelper.getPlatformKey(eplatform);
		YLog.debug("final platform:" + platForm);
		sb.append("&").append("platform");
		sb.append("=");
		sb.append(UrlEncoder.encode(platForm));
		sb.append("&").append("client_hope_switch").append("=").append(UrlEncoder.encode(String.valueOf(zenvaRioSwitch)));
		sb.append("&").append("visitor_switch").append("=").append(UrlEncoder.encode(String.valueOf(visitorSwitch)));
		String urlParas = "";
		// If building the common parameters throws, the whole URL is dropped and an empty string
		// is returned.
		try {
			urlParas = buildQuery(eplatform, loginInfo.open_id);
		} catch (Exception e) {
			e.printStackTrace();
			YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}
		return getUrl() + sb.append(urlParas).toString();
	}
}
