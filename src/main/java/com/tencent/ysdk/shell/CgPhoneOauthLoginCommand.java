/*
 * Decodes the command's extra data into JSON and sends a result intent saying whether phone OAuth
 * login can be used, adding the token list and message id when it can. The intent is sent both
 * after successful parsing and from the catch path.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONObject;

public class CgPhoneOauthLoginCommand extends Command {
    private String rawJson;

    public CgPhoneOauthLoginCommand(String extraData) {
        super(extraData);
        String extra = ExtraDataDecoder.decode(extraData);
        this.rawJson = extra;
    }

    @Override // com.tencent.ysdk.shell.Command
    public void execute() {
        Intent intent = new Intent("com.tencent.ysdk.YSDK_CG_PHONE_OAUTH_GET_GW_TOKEN_LIST_RESULT");
        boolean supportPhoneOauthLogin = false;
        // The extra starts as int 0, so an intent sent from the catch path carries a negative
        // answer; after parsing, the same key is replaced with a boolean.
        intent.putExtra("supportPhoneOauthLogin", 0);
        try {
            JSONObject object = new JSONObject(this.rawJson);
            String tokenList = object.optString("tokenList");
            String msgId = object.optString("msgId");
            // All three must hold: the flag equals 1, and tokenList and msgId are both non-empty.
            // For example, flag 1 with an empty msgId gives false and no token extras.
            boolean isSupportPhoneOauthLogin = object.optInt("supportPhoneOauthLogin") == 1;
            if (isSupportPhoneOauthLogin && !TextUtils.isEmpty(tokenList) && !TextUtils.isEmpty(msgId)) {
                supportPhoneOauthLogin = true;
            }
            intent.putExtra("supportPhoneOauthLogin", supportPhoneOauthLogin);
            if (supportPhoneOauthLogin) {
                intent.putExtra("tokenList", tokenList);
                intent.putExtra("msgId", msgId);
            }
            sendResult(intent);
        } catch (Exception e) {
            YLog.debug("YSDK.CGPhoneOauthLoginCommand", "execute fail " + e.getMessage());
            sendResult(intent);
        }
    }


    private void sendResult(@NonNull Intent intent) {
        d5_2.a(AppContext.getInstance().getApplicationContext()).a(intent);
    }
}
