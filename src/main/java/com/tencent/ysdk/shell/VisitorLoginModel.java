/*
 * Parses a visitor-login configuration from JSON into public fields, leaving the -1 and null
 * defaults when the object is null.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONObject;

public class VisitorLoginModel {

    public int visitorSwitch = -1;
    public String visitorLoginUrl;
    public int visitorLoginState = -1;
    public String visitorLoginConfirmUrl;
    public LoginJudgeResponse judgeLoginData;

    public VisitorLoginModel(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // All other fields are read only when visitorSwitch is present; without it every field
            // keeps its default, even if the other keys exist.
            if (json.has("visitorSwitch")) {
                visitorSwitch = json.optInt("visitorSwitch");
                if (json.has("visitorLoginUrl")) {
                    visitorLoginUrl = json.optString("visitorLoginUrl");
                }
                if (json.has("visitorLoginState")) {
                    visitorLoginState = json.optInt("visitorLoginState");
                }
                if (json.has("visitorLoginConfirmUrl")) {
                    visitorLoginConfirmUrl = json.optString("visitorLoginConfirmUrl");
                }
                if (json.has("judgeLoginData")) {
                    // judgeLoginData is itself a JSON string, parsed again into
                    // LoginJudgeResponse; an empty string leaves it null.
                    String judge = json.optString("judgeLoginData");
                    if (!TextUtils.isEmpty(judge)) {
                        JSONObject jsonJudge = new JSONObject(judge);
                        judgeLoginData = new LoginJudgeResponse(jsonJudge);
                    }
                }
            }
        } catch (Throwable t) {
            Logger.e("VisitorLoginModel parse json error");
        }
    }
}
