/*
 * Carries a fixed event name and a JSON payload of two version strings. The nested builder
 * collects the versions, and build() fills the new event's payload once.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class CgInitResultRemoteEvent extends GameEvent {
	private String resultData;

	@Override
	public String getEventName() {
		return "YSDK_CG_INIT_RESULT_EVENT";
	}

	@Override
	public String getData() {
		return this.resultData;
	}

	public static class CgInitResultRemoteEventBuilder {
		private String ysdkVersion;
		private String ysdkPluginVersion;

		public CgInitResultRemoteEventBuilder setPluginVersion(String version) {
			this.ysdkPluginVersion = version;
			return this;
		}

		public CgInitResultRemoteEventBuilder setYsdkVersion(String version) {
			this.ysdkVersion = version;
			return this;
		}

		private String toJson() throws JSONException {
			JSONObject json = new JSONObject();
			// An unset version is null, and JSONObject.put with a null value removes the key, so
			// that version is left out of the JSON.
			json.put("ysdkVersion", this.ysdkVersion);
			json.put("ysdkPluginVersion", this.ysdkPluginVersion);
			return json.toString();
		}

		public CgInitResultRemoteEvent build() {
			CgInitResultRemoteEvent event = new CgInitResultRemoteEvent();
			try {
				event.resultData = this.toJson();
			} catch (JSONException e) {
				YLog.error("YSDK.YSDKCgInitResultRemoteEvent", e.getMessage());
				// On a JSON error the payload becomes the literal "none", so a built event still
				// carries a non-null payload.
				event.resultData = "none";
			}
			return event;
		}
	}
}
