/*
 * Parses a popup reply into a PopupData holding an image URL, an action, and a start and end time.
 * The base parse runs first, and the "data" object is read only when the error code is zero. Each
 * of its four fields is copied only when present.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class HotUpdatePopupResponse extends BaseResponse {

    /**
     * Stays null when the error code is non-zero or the reply lacks "data". It is non-null but
     * empty when "data" exists yet is null or empty.
     */
    public PopupData payload;

    @Override
    public void onResponse(JsonWrapper response) {
        super.parseResponse(response);

        if (errorCode != 0) {
            YLog.warn("YSDK_RSP", response.toString());
            return;
        }

        parsePayload(response);
    }

    private void parsePayload(JsonWrapper response) {
        try {
            if (response.has("data")) {
                // Created before the content is checked, so callers can receive an empty payload.
                payload = new PopupData();
                JSONObject data = response.optJSONObject("data");
                String dataStr = data == null ? "" : data.toString();
                // A null or empty data object ends parsing with a warning, and the empty payload
                // is kept.
                if (TextUtils.isEmpty(dataStr) || "null".equals(dataStr)) {
                    dataStr = response.toString();
                    YLog.warn("YSDK_RSP", dataStr);
                    return;
                }
                JsonWrapper wrap = new JsonWrapper(dataStr);
                if (wrap.has("pic_url")) {
                    payload.setPicUrl(wrap.getString("pic_url"));
                }
                if (wrap.has("action")) {
                    payload.setAction(wrap.getString("action"));
                }
                if (wrap.has("start_time")) {
                    payload.setStartTime(wrap.getLong("start_time"));
                }
                if (wrap.has("end_time")) {
                    payload.setEndTime(wrap.getLong("end_time"));
                }
            } else {
                YLog.warn("YSDK_RSP", response.toString());
            }
        } catch (Exception e) {
            // Any parse failure is only printed; fields set before the failure remain in payload.
            e.printStackTrace();
        }
    }

}
