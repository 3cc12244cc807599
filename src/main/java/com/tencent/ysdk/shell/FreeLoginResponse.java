/*
 * Parses a free-login reply. The top-level code and errmsg fill the inherited ret and msg, and the
 * nested data object supplies its own ret, errmsg, pf and pfKey.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeLoginResponse extends BaseResponse {
    public int dataRet;
    public String dataErrMsg;
    public String pf;
    public String pfKey;
    public JSONObject dataJson;

    @Override
    public void parseJson(JsonWrapper json) {
        YLog.debug("YSDK_FREE_LOGIN", "parseJson:" + (json != null ? json.toString() : ""));
        // A null input leaves every field untouched.
        if (json == null) {
            return;
        }

        // Fields are filled in order, and a JSONException stops at the first one that fails,
        // leaving later fields at their defaults. Without a data object, for example, ret and msg
        // are set but dataJson stays null.
        try {
            ret = json.getInt("code");
            msg = json.optString("errmsg");
            dataJson = json.getJSONObject("data");
            dataRet = dataJson.getInt("ret");
            dataErrMsg = dataJson.getString("errmsg");
            pf = dataJson.getString("pf");
            pfKey = dataJson.getString("pfKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "CloudGameFreeloginResponse{" +
                "dataRet=" + dataRet +
                ", dataErrMsg=\'" + dataErrMsg + '\'' +
                ", mDataJson=" + dataJson +
                ", ret=" + super.ret +
                ", flag=" + super.flag +
                ", msg=\'" + super.msg + '\'' +
                '}';
    }
}
