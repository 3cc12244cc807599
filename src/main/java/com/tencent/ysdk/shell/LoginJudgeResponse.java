/*
 * Parses a login judgement JSON reply into a return code, a trace ID and a list of
 * SingleInstructionModel objects, keeping the defaults wherever data is missing.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginJudgeResponse {

    /**
     * Stays -1 when the input is null or has no "ret" key, and a missing "ret" also stops the rest
     * of the parsing.
     */
    public int ret = -1;
    public String traceId;
    /**
     * Left null when the key is absent or the array is empty, so callers get null rather than an
     * empty list.
     */
    public List instructions;

    public LoginJudgeResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.has("ret")) {
                ret = jsonObject.optInt("ret");
            } else {
                return;
            }
            if (jsonObject.has("msg")) {
                String msg = jsonObject.optString("msg");
            }

            if (jsonObject.has("traceId")) {
                traceId = jsonObject.optString("traceId");
            }
            if (jsonObject.has("context")) {
                String context = jsonObject.optString("context");
            }

            if (jsonObject.has("instructions")) {
                JSONArray array = jsonObject.optJSONArray("instructions");
                if (array != null && array.length() > 0) {
                    instructions = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        SingleInstructionModel instruction = new SingleInstructionModel(array.getJSONObject(i));
                        instructions.add(instruction);
                    }
                }
            }
        } catch (Throwable ex) {
            Logger.e("LoginJudgeModel parse json error");
        }
    }
}
