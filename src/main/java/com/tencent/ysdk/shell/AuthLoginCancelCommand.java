/*
 * Reports a cancelled or failed authorized login. The constructor decodes the payload into a JSON
 * string. execute moves onto the current activity's UI thread, where the JSON is parsed into a
 * channel and a state. These are mapped to a platform and an error code, packed into a
 * UserLoginRet with flag 8005, handed to LoginManager and then reported. Any exception in that
 * chain is logged and swallowed, so callers never see it.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONObject;

public class AuthLoginCancelCommand extends Command {

  private String authJson;

  public AuthLoginCancelCommand(String payloadStr) {
    super(payloadStr);
    this.authJson = PayloadUtil.decode(payloadStr);
    YLog.debug("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand " + authJson);
  }

  @Override public void execute() {
    Activity activity = AppContext.getInstance().getActivity();
    // With no current activity the command does nothing: no result is notified or reported.
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          runCommand(AuthLoginCancelCommand.this);
        }
      });
    }
  }

  public static void runCommand(AuthLoginCancelCommand command) {
    command.reportCancelOrFail();
  }

  private void reportCancelOrFail() {
    try {
      AuthLoginResponse authLoginCancelResp = AuthLoginResponse.parse(authJson);
      UserLoginRet ret = new UserLoginRet();
      // parse never returns null. Empty or unparsable JSON yields the shared EMPTY instance, whose
      // zero fields mean channel QQ and state success, so ret becomes 1001.
      ret.platform = authLoginCancelResp.getPlatform().val();
      ret.ret = authLoginCancelResp.getErrorCode();
      ret.setLoginType(0);
      ret.flag = 8005;
      ret.msg = "auth login cancel or fail";
      LoginManager.getInstance().notifyLoginResult(ret);

      // Reporting runs only after LoginManager has been notified, and stamps the event with the
      // current time in whole seconds.
      ReportManager.reportLogin(ret.ret, ret.msg, ret.platform, ret.open_id, null,
          System.currentTimeMillis() / 1000, true, EventAction.Default, "");
      YLog.debug("YSDK_CG_LOGIN", "execute finish");
    } catch (Exception e) {
      YLog.error("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand execute fail." + e.getMessage());
    }
  }

  public static class AuthLoginResponse {
    /**
     * Shared fallback whose fields stay at 0, because parse writes only to the new instances it
     * builds.
     */
    private static final AuthLoginResponse EMPTY = new AuthLoginResponse();
    int loginState;
    int loginChannel;

    /**
     * Maps channel and state to a code: channel 1 with state 1 gives 2004. Any other channel, or a
     * state other than 0 or 1, gives -1.
     */
    public int getErrorCode() {
      if (loginChannel == 0) { // qq
        if (isLoginSuccess()) {
          return 1001;
        }
        if (isLoginFailed()) {
          return 1002;
        }
      }
      if (loginChannel == 1) { // wx
        if (isLoginSuccess()) {
          return 2002;
        }
        if (isLoginFailed()) {
          return 2004;
        }
      }
      return -1;
    }

    private AuthLoginResponse() {
    }

    public ePlatform getPlatform() {
      if (loginChannel == 0) {
        return ePlatform.QQ;
      }
      if (loginChannel == 1) {
        return ePlatform.WX;
      }
      return ePlatform.None;
    }

    /**
     * Only loginState and loginChannel are kept. Missing keys read as 0 through optInt, so "{}"
     * yields QQ with a success state.
     */
    public static AuthLoginResponse parse(String authJson) {
      if (TextUtils.isEmpty(authJson)) {
        return EMPTY;
      } else {
        try {
          AuthLoginResponse response = new AuthLoginResponse();
          JSONObject jsonObject = new JSONObject(authJson);
          String guid = jsonObject.optString("guid");
          String errMsg = jsonObject.optString("errMsg");
          String yybOpenId = jsonObject.optString("yybOpenId");

          response.loginState = jsonObject.optInt("loginState");
          int errCode = jsonObject.optInt("errCode");
          response.loginChannel = jsonObject.optInt("loginChannel");
          return response;
        } catch (Exception e) {
          YLog.debug("YSDK_CG_LOGIN", "AuthLoginCancelOrFailResponse parse fail." + e.getMessage());
          return EMPTY;
        }
      }
    }

    public boolean isLoginSuccess() {
      return loginState == 0;
    }

    public boolean isLoginFailed() {
      return loginState == 1;
    }
  }
}
