/*
 * Runs a phone-gateway login in three network steps and ends by showing a login dialog. start
 * stores the caller's callback, then requests a gateway URL list. A zero ret leads to fetching a
 * gateway token from those URLs, and a token leads to a login request carrying it plus the URL
 * result's login parameter. A non-zero ret or a token failure goes to notifyResult, while a
 * successful login response shows PhoneAuthLoginDialog on the UI thread with the stored callback.
 */
package com.tencent.ysdk.shell;

import java.util.List;

public class PhoneGwAuth implements AuthProvider
{
  private AuthCallback callback;

  @Override
  public void login(LoginResult loginResult, AuthCallback callback) {
    start(callback);
  }

  public static void sendRequest(final ResponseCallback callback) {
    final GwUrlRequest request = new GwUrlRequest(callback);
    RequestDispatcher.getInstance().sendRequest(request);
  }

  @Override
  public void start(AuthCallback callback) {
    // Stored before the request is sent so every later failure or dialog path can reach it through
    // notifyFailure or getCallback.
    this.callback = callback;
    requestGwUrl();
  }

  private void requestGwUrl() {
    sendRequest(new ResponseCallback() {
      public void onResponse(GwUrlResult result) {
        YLog.log("YSDK.Phone", "getGwUrlResult= " + result.toString());
        // Any non-zero ret ends the flow here, and no token request is made.
        if (result.ret != 0) {
          PhoneGwAuth.notifyFailure(PhoneGwAuth.this);
          return;
        }
        PhoneGwAuth.fetchTokens(PhoneGwAuth.this, result);
      }

      @Override
      public void onResponse(Object data)
      {
        onResponse((GwUrlResult) data);
      }
    });
  }

  private void fetchGwTokens(GwUrlResult result)
  {
    List wapslfpUrl = result.getUrlList();

    GwTokenRequest gwTokenRequest = new GwTokenRequest();
    gwTokenRequest.requestGwToken(wapslfpUrl, new GwTokenHandler(result));
  }

  public static void fetchTokens(PhoneGwAuth gw, GwUrlResult result) {
    gw.fetchGwTokens(result);
  }

  /**
   * Static variant of fetchGwTokens for callers that supply their own token callback instead of
   * GwTokenHandler.
   */
  public static void fetchTokensWith(GwUrlResult result, GwTokenRequest.GwTokenCallback callback)
  {
    List wapslfpUrl = result.getUrlList();

    GwTokenRequest gwTokenRequest = new GwTokenRequest();
    gwTokenRequest.requestGwToken(wapslfpUrl, callback);
  }

  public static void notifyFailure(PhoneGwAuth gw) {
    gw.notifyResult();
  }

  public static AuthCallback getCallback(PhoneGwAuth gw) {
    return gw.callback;
  }

  public int getResultCode() {
    return 0;
  }

  /**
   * Does nothing when no callback was stored, for example if start was never called. Otherwise it
   * reports getResultCode(), which returns 0 here.
   */
  private void notifyResult() {
    if (callback != null) {
      AuthCallback cb = callback;

      cb.onResult(getResultCode());
    }
  }

  /**
   * Keeps the URL result so its login parameter can be sent once a token arrives.
   */
  class GwTokenHandler
    implements GwTokenRequest.GwTokenCallback
  {
    final GwUrlResult gwUrlResult;

    GwTokenHandler(GwUrlResult gwUrlResult1)
    {
      gwUrlResult = gwUrlResult1;
    }

    @Override
    public void onFail(int errorCode, String errMsg) {
      YLog.log("YSDK.Phone", "getGwTokenResultFail errorCode=" + errorCode + " , errMsg= " + errMsg);
      PhoneGwAuth.notifyFailure(PhoneGwAuth.this);
    }

    @Override
    public void onSuccess(String gwToken) {
      YLog.log("YSDK.Phone", "getGwTokenResult= " + gwToken);

      // The token goes both into the request and into the response callback, which later hands it
      // to the dialog.
      DefaultTaskHandler handler = new DefaultTaskHandler(gwToken, gwUrlResult.getLoginParam(), new GwTokenHandler.GwLoginResponseCallback(gwToken));

      RequestDispatcher.getInstance().sendRequest(handler);
    }

    class GwLoginResponseCallback
      implements ResponseCallback
    {
      final String gwToken;

      GwLoginResponseCallback(String gwToken2)
      {
        this.gwToken = gwToken2;
      }

      public void onResponse(AuthInfo2 response) {
        YLog.log("YSDK.Phone", "response= " + response.toString() + " , ret= " + response.ret);
        if (response.ret != 0) {
          PhoneGwAuth.notifyFailure(PhoneGwAuth.this);
          return;
        }
        Runnable runnable = new GwLoginResponseCallback.ShowNoticeRunnable(response);
        DialogUtils.runInUiThread(runnable);
      }

      @Override
      public void onResponse(Object data)
      {
        onResponse((AuthInfo2) data);
      }

      class ShowNoticeRunnable
        implements Runnable
      {
        final AuthInfo2 authInfo;

        ShowNoticeRunnable(AuthInfo2 authInfo2)
        {
          this.authInfo = authInfo2;
        }

        @Override
        public void run() {
          // Hides the loading view before showing the dialog, which receives the token, the login
          // response and the callback stored by start.
          DefaultLoginViewController.getInstance().hideLoading();

          PhoneAuthLoginDialog dialog = new PhoneAuthLoginDialog(PhoneGwAuth.GwTokenHandler.GwLoginResponseCallback.this.gwToken, this.authInfo, PhoneGwAuth.getCallback(PhoneGwAuth.this));

          dialog.show();
        }
      }
    }
  }
}
