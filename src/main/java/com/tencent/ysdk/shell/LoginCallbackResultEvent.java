/*
 * Login callback event carrying a game open id; instances come only from the Builder, which stores
 * the id wrapped in a JSON object string instead of the raw value.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallbackResultEvent extends GameEvent {
	
	@Override
	public String getEventName() {
		return "YSDK_LOGIN_CALLBACK_RESULT_EVENT";
	}

	private String gameOpenId;

	@Override
	public String getGameOpenId() {
		return gameOpenId;
	}

	private LoginCallbackResultEvent() {

	}

	public static class Builder {
		private String gameOpenId;

		public Builder setGameOpenId(String gameOpenId) {
			this.gameOpenId = gameOpenId;
			return this;
		}

		public LoginCallbackResultEvent build() {
			LoginCallbackResultEvent event = new LoginCallbackResultEvent();
			try {
				// For example, id abc becomes {"gameOpenId":"abc"}; a null id is left out of the
				// object, giving {}, and a JSON error stores "none".
				event.gameOpenId = toJson();
			} catch (JSONException e) {
				YLog.e("YSDK.YSDKLoginCallbackResultRemoteEvent", e.getMessage());
				event.gameOpenId = "none";
			}
			return event;
		}

		private String toJson() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gameOpenId", gameOpenId);
			return jsonObject.toString();
		}
	}
}
