/*
 * Serialises one resource as {"resources":[{appid,url,needFeature,size}]}. If a put fails, the
 * error is printed and the partly filled object is still returned.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourceDescriptor {
	public String url;
	public int needFeature = 0;
	public long size = 0;

	public final Object toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject resObj = new JSONObject();
			resObj.put("appid", AppInfo.getAppId());
			resObj.put("url", url);
			resObj.put("needFeature", needFeature);
			resObj.put("size", size);

			JSONArray arr = new JSONArray();
			arr.put(resObj);

			jsonObj.put("resources", arr);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObj;
	}
}
