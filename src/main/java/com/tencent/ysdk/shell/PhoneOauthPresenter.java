/*
 * Sends a phone OAuth request through RequestDispatcher and routes the reply to an OauthCallback:
 * code 0 goes to onSuccess, and any other code goes to onFailure with its message and detail.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class PhoneOauthPresenter {

    private OauthCallback listener;

    public PhoneOauthPresenter(@NonNull OauthCallback authCallback) {
        this.listener = authCallback;
    }

    /**
     * Exceptions while building or dispatching the request are logged and swallowed, so the
     * listener gets no callback in that case.
     */
    public void oauth(String cmd, AuthInfo2 authInfo) {
        try {
            startOauth(cmd, authInfo);
        } catch (Exception e) {
            YLog.error("YSDK.PhoneOauthPresenterImpl", "oauth fail " + e.getMessage());
        }
    }

    private void startOauth(String cmd, AuthInfo2 authInfo) {
        // The token comes from authInfo, and handleResult runs whenever the dispatcher delivers a
        // result.
        PhoneOauthRequest request = new PhoneOauthRequest(cmd, authInfo.getToken(), new ResponseCallback<OauthResult>() {
            @Override
            public void onResult(OauthResult result) {
                handleResult(result);
            }
        });
        RequestDispatcher.getInstance().sendRequest(request);
    }

    private void handleResult(OauthResult result) {
        if (result.code != 0) {
            listener.onFailure(result.code, result.message, result.detail);
        }else{
            onResult(result);
        }
    }

    private void onResult(OauthResult result){
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
