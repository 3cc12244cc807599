/*
 * Reads an icon address from a reply. After the common fields are parsed, imgUrl is taken from the
 * data object only when ret is 0, and it keeps its initial value otherwise.
 */
package com.tencent.ysdk.shell;

public class IconUrlResponse extends BaseResponse {
	public String imgUrl = "";
	@Override
	public void parseJson(JsonWrapper jsonObject) {
		super.parseCommon(jsonObject);
		if (ret == 0) {
			parseIcon(jsonObject);
		} else {
			YLog.warn("YSDK ICON", jsonObject.toString());
		}
	}

	private void parseIcon(JsonWrapper jsonObject) {
		try {
			// A missing data object or imgUrl key leaves imgUrl at its initial value.
			if (jsonObject.has("data")) {
				JsonWrapper dataJSon = new JsonWrapper(
						jsonObject.getJSONObject("data"));
				if (dataJSon.has("imgUrl")) {
					imgUrl = dataJSon.getString("imgUrl");
				}
			} else {
				YLog.warn("YSDK ICON", jsonObject.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
