/*
 * Serializes one entry, with the app id from AppInfo2, as the single element of a "resources" JSON
 * array; if any put fails, the trace is printed and an empty object is returned.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourceEntry {
	public String url;
	public int needFeature;
	public long size;

	public final Object toJson() {
		JSONObject jo = new JSONObject();
		try {
			JSONObject e = new JSONObject();
			e.put("appid", AppInfo2.getAppId());
			e.put("url", url);
			e.put("needFeature", needFeature);
			e.put("size", size);
			JSONArray check = new JSONArray();
			check.put(e);
			jo.put("resources", check);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jo;
	}
}
