/*
 * Takes a JSON array of switch configurations and passes each object element, in order, to
 * SwitchManager.parseSwitches. Any exception stops the remaining elements and is only logged; for
 * example, getJSONObject throws on an element that is not an object.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigResolver implements JsonArrayCallback {

    private static final String TAG = "YSDKSwitchConfigResolver";

    @Override
    public void onArrayResult(@NonNull JSONArray jsonArray) {
        try {
            resolveArray(jsonArray);
        } catch (Exception e) {
            YLog.error(TAG, "resolve fail " + e.getMessage());
        }
    }

    private void resolveOne(JSONObject jsonOne) {
        if (null == jsonOne) {
            return;
        }
        SwitchManager.getInstance().parseSwitches(jsonOne);
    }

    private void resolveArray(JSONArray jsonArray) throws JSONException {
        // A null array is ignored.
        if (null != jsonArray) {
            YLog.info(TAG, "jsonArray:" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                resolveOne(jsonArray.getJSONObject(i));
            }
        }
    }
}
