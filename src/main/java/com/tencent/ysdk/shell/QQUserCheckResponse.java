/*
 * Holds the result of a QQ user check. onResponse first runs the inherited parseBase, then reads
 * first, regChannel, pf, pfKey, the nick name and two optional login-data objects from the same
 * JSON. The body is parsed when ret is 0, and also when errorCode is 1200, which is logged as
 * User_NotRegisterRealName; other failures log the raw JSON. toString appends the body fields as
 * &key=value pairs.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONObject;

public class QQUserCheckResponse extends BaseResponse {

    public int first;

    public String regChannel;

    public String pf;

    public String pfKey;

    /**
     * 用户昵称
     */
    public String nickName;

    public JSONObject judgeLoginData;

    public JSONObject visitorLoginData;

    /**
     * Defaults of "" mean that callers and toString see empty strings, not null, when parsing is
     * skipped or stops early.
     */
    public QQUserCheckResponse() {
        regChannel = "";
        pf = "";
        pfKey = "";
        nickName = "";
    }

    private void parseResponseBody(JsonWrapper jsonWrapper) {
        // A single try covers every field, so if any read throws, the fields read before it keep
        // their values, the rest stay at their defaults, and the error is only logged.
        try {
            first = jsonWrapper.getInt("first");
            regChannel = jsonWrapper.getString("regChannel");
            pfKey = jsonWrapper.getString("pfKey");
            pf = jsonWrapper.getString("pf");
            nickName = jsonWrapper.getString("nick_name");

            if (jsonWrapper.has("judgeLoginData")) {
                String judgeLoginDataStr = jsonWrapper.getString("judgeLoginData");
                // An empty value or the literal "null" in any case leaves the object null; other
                // text is parsed as a JSON object, and malformed text ends parsing through the
                // catch.
                if (!TextUtils.isEmpty(judgeLoginDataStr) && !"null".equalsIgnoreCase(judgeLoginDataStr)) {
                    judgeLoginData = new JSONObject(judgeLoginDataStr);
                }
            }

            if (jsonWrapper.has("visitorLoginData")) {
                String visitorLoginDataStr = jsonWrapper.optString("visitorLoginData");
                if (!TextUtils.isEmpty(visitorLoginDataStr) && !"null".equalsIgnoreCase(visitorLoginDataStr)) {
                    visitorLoginData = new JSONObject(visitorLoginDataStr);
                }
            }

            // The full response JSON is logged only in debug mode.
            if (AppContext.getInstance().isDebugMode()) {
                YLog.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + jsonWrapper.toString());
            }
        } catch (Throwable ignore) {
            YLog.error("QQUserCheckResponse parse json error");
        }
    }

    @Override
    public void onResponse(JsonWrapper jsonWrapper) {
        super.parseBase(jsonWrapper);
        if (ret == 0) {
            parseResponseBody(jsonWrapper);
        } else {
            String toString;
            // Error code 1200 still fills the body fields, so they are available despite the
            // nonzero ret.
            if (1200 == errorCode) {
                parseResponseBody(jsonWrapper);
                toString = "User_NotRegisterRealName";
            } else {
                toString = jsonWrapper.toString();
            }
            YLog.debug("YSDK_USER_QQ", toString);
        }
    }

    @Override
    public String toString() {
        String str1 = "&first=" + first;
        String str2 = "&regChannel=" + regChannel;
        String str3 = "&pf=" + pf;
        String str4 = "&pfKey=" + pfKey;
        String str5 = "&nick_name=" + nickName;
        // For example, first=1 and pf="x" with the other fields empty append
        // "&first=1&regChannel=&pf=x&pfKey=&nick_name=".
        return super.toString() + (str1 + str2 + str3 + str4 + str5);
    }

}
