/*
 * Builds a login-result game event whose data is a JSON string taken from builder fields. Callers
 * fill the nested builder through its chained setters and then call build, which serialises the
 * fields once and stores the text in a new event. The event then reports a fixed event name and
 * that stored string.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果事件信息
 */

public class LoginResultEvent extends GameEvent {

    /**
     * JSON text fixed at build time; it holds "none" when serialisation failed.
     */
    private String eventData;
    /**
     * Private so that instances only come from the builder, which writes eventData directly.
     */
    private LoginResultEvent() {
    }

    @Override
    public String getEventName() {
        return "YSDK_LOGIN_RESULT_EVENT";
    }

    @Override
    public String getEventData() {
        return eventData;
    }

    public static class LoginResultBuilder {
        //游戏openid
        private String gameOpenId;
        //是否成功
        private boolean loginSucc;

        private int errCode;

        private String errMsg;

        private String loginChannel;

        public LoginResultBuilder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public LoginResultBuilder setGameOpenId(String gameOpenId) {
            this.gameOpenId = gameOpenId;
            return this;
        }

        /**
         * Fields never set keep their defaults, so loginSucc is written as false and errCode as 0.
         */
        private String buildJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameOpenId", this.gameOpenId);
            jsonObject.put("isLoginSucc", this.loginSucc);
            jsonObject.put("errCode", this.errCode);
            jsonObject.put("errMsg", this.errMsg);
            jsonObject.put("loginChannel", this.loginChannel);
            return jsonObject.toString();
        }

        public LoginResultBuilder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public LoginResultBuilder setLoginSucc(boolean loginSucc) {
            this.loginSucc = loginSucc;
            return this;
        }

        /**
         * 构建LoginResultEvent 并设置其中的数据
         *
         * @return LoginResultEvent
         */
        public LoginResultEvent build() {
            // Each call makes a new event from the builder's current values, so one builder can
            // build again after its setters are changed.
            LoginResultEvent event = new LoginResultEvent();

            try {
                final String eventData = buildJson();
                event.eventData = eventData;
            } catch (JSONException e) {
                YLog.error("YSDK.YSDKLoginResultRemoteEvent", e.getMessage());
                // Falls back to the literal "none", so getEventData does not return null after
                // build.
                event.eventData = "none";
            }
            return event;
        }

        public LoginResultBuilder setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
            return this;
        }
    }
}
