/*
 * Builds a game menu request URL from the path passed to the base request and sends each outcome
 * to a caller-supplied callback. getApiName joins request-specific query keys with the common
 * parameters from buildQuery and prefixes the result with getUrl(). Success and failure are both
 * wrapped in an ErrorResponse and given to the same callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class GameMenuRequest extends PlatformRequest {
	/**
	 * May be null; in that case both outcomes are dropped silently.
	 */
	private ResponseCallback callback;

	@Override
	public void onSuccess(int resultCode, JsonWrapper response) {
		BaseResponse resp = new ErrorResponse();
		resp.setResult(resultCode, response);

		if (callback != null) {
			callback.onResult(resp);
		}
	}

	@Override
	public void onFailure(int resultCode, String msg) {
		BaseResponse resp = new ErrorResponse();
		resp.setResult(resultCode, msg);

		if (callback != null) {
			callback.onResult(resp);
		}
	}

	public GameMenuRequest(ePlatform platform, String openId, String accessToken,
			ResponseCallback callback) {
		// Only the path goes to the base class; the other values are kept for getApiName.
		super("/icon/myapp_game_assist_menu");
		this.platform = platform;
		this.openId = openId;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override
	public String getApiName() {
		StringBuilder api = new StringBuilder();
		// Package name and access token are URL-encoded; icon version, open app id and platform
		// value are appended as they are, giving a query shaped like
		// cmd=get_game_menu&pkg_name=...&pf=<platform.val()>.
		api.append("cmd").append("=").append("get_game_menu")
			.append("&").append("pkg_name").append("=").append(UrlEncoder.encode(AppContext.getInstance().getContext().getPackageName()))
			.append("&").append("access_token").append("=").append(UrlEncoder.encode(accessToken))
			.append("&").append("icon_version").append("=").append(FeatureRegistry.getInstance().getIconVersion())
			.append("&").append("openappid").append("=").append(AppContext.getInstance().getOpenAppId())
			.append("&").append("pf").append("=").append(platform.val());
		// Logged before the common parameters are appended, so the log shows only the
		// request-specific part.
		YLog.debug(api.toString());
		try {
			// The buildQuery output is appended with no separator added here.
			api.append(buildQuery(platform, openId));
		} catch (Exception e) {
			e.printStackTrace();
			YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
			// An empty string, not a partial URL, signals that the common parameters could not be
			// built.
			return "";
		}
		return getUrl() + "?" + api.toString();
	}

	private ePlatform platform;
	private String openId;
	private String accessToken;

}
