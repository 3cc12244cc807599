/*
 * Guest login: login() posts message 1 to a handler on the app's looper, which builds a request
 * from the cached or stored guest record and submits it through RequestDispatcher.
 * GuestLoginCallback gets the server's token check. On success it hands the result to
 * ZenvaRioManager, whose callbacks, or a false return, decide whether the record is saved, which
 * ret and flag the listener sees, and whether a retry is posted as message 2. Each outcome of the
 * check ends in notifyLoginResult to the UserListener and reportGuestLogin. onPrepare must run
 * before login() because it creates the handler.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Map;

public class GuestLoginModule extends BaseTask implements LoginModule {
  /**
   * Created in onPrepare on looper 0; null before that.
   */
  private Handler handler;
  private UserListener userListener;
  /**
   * In-memory copy of the stored guest record: loaded lazily from GuestLoginDao, replaced on save,
   * cleared on logout.
   */
  private LoginResultRecord loginRecord = null;

  /**
   * Platform 7 and token type 5 mark guest results; the guest token is added only when a record
   * exists, so a null record yields a result with no token.
   */
  private UserLoginRet convertToUserLoginRet(LoginResultRecord loginResultRecord) {
    YLog.debug("YSDK_USER_GUEST", "GuestUserLoginRet2UserLoginRet");
    UserLoginRet loginRet = new UserLoginRet(loginResultRecord);
    loginRet.platform = 7;
    if (loginResultRecord != null) {
      UserToken userToken = new UserToken();
      userToken.type = 5;
      userToken.value = loginResultRecord.guestToken;
      loginRet.token.add(userToken);
    }
    return loginRet;
  }

  @Override
  public WakeupRet handleIntent(Intent intent) {
    YLog.debug("YSDK_DOCTOR", "Guest OK-handleIntent");
    return null;
  }

  @Override
  public UserLoginRet getLoginRecord() {
    YLog.debug("YSDK_DOCTOR", "Guest OK-getLoginRecord");
    return convertToUserLoginRet(getGuestLoginRet());
  }

  @Override
  public void loginWithWx() {
    YLog.debug("YSDK_DOCTOR", "Guest WX not support this kind of login");
  }

  @Override
  public void loginWithLaunchRecord() {
    YLog.debug("YSDK_DOCTOR", "Guest OK-loginWithLaunchRecord");
  }

  @Override
  public void logout() {
    YLog.debug("YSDK_USER_GUEST", "Guest OK-logout");
    // Deletes every stored guest record and clears the cache, so the next getLoginRecord reads the
    // database again.
    int userNum = GuestLoginDao.deleteAll();
    loginRecord = null;
    YLog.debug("logoutAsync userNum:" + userNum);
  }

  @Override
  public void loginWithCloudRecord(UserLoginRet cloudloginRet) {
    YLog.debug("YSDK_DOCTOR", "Guest not support loginWithCloudRecord");
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  @Override
  public void loginWithLocalRecord(boolean refresh) {
    YLog.debug("YSDK_DOCTOR", "Guest OK-loginWithLocalRecord");
  }

  @Override
  public void setUserListener(UserListener userListener) {
    YLog.debug("YSDK_DOCTOR", "Guest OK-setUserListener");
    this.userListener = userListener;
  }

  @Override
  public void queryUserInfo(UserRelationListener listener) {
    // Answers locally without any request, always with ret 1 and flag 3201; with no listener
    // given, the reply goes to the one set through setUserListener.
    YLog.debug("YSDK_DOCTOR", "Guest OK-queryUserInfo");
    UserRelationRet relationRet = new UserRelationRet();
    relationRet.info_type = 1;
    relationRet.platform = 7;
    relationRet.ret = 1;
    relationRet.flag = 3201;
    if (listener != null) {
      YLog.debug("notify relation to :" + listener.toString());
      listener.OnRelationNotify(relationRet);
    } else {
      this.userListener.OnRelationNotify(relationRet);
    }
  }

  private LoginResultRecord getGuestLoginRet() {
    YLog.debug("YSDK_USER_GUEST", "getGuestLoginRet");
    // The cache is used first; the database is read only when nothing is cached, including after
    // logout.
    if (loginRecord == null) {
      loginRecord = readLastLoginRetFromDb();
    }
    return loginRecord;
  }

  private void loginAsync() {
    YLog.debug("YSDK_DOCTOR", "Guest OK-loginAsync");
    YLog.debug("YSDK_LOGIN_GUEST", "request guest login");

    // Seconds since the epoch, carried by the callback as the start time for the login report.
    long start = System.currentTimeMillis() / 1000;
    GuestLoginCallback loginCallback = new GuestLoginCallback(start, false);
    UserLoginRet localloginRet = getGuestLoginRet();
    // On first launch nothing is stored, so the request carries whatever open_id and channel a
    // fresh record holds.
    if (localloginRet == null) {
      localloginRet = newLoginRet();
    }

    LoginRequest2 request =
        new LoginRequest2(localloginRet.open_id, localloginRet.getRegChannel(), loginCallback);
    RequestDispatcher.getInstance().submit(request);

    // The attempt is reported right after submission, before any response arrives.
    LoginReporter.report(0, "1", ePlatform.Guest);
  }

  private LoginResultRecord readLastLoginRetFromDb() {
    YLog.debug("YSDK_USER_GUEST", "read Last GuestUserLoginRet Form DB");
    return GuestLoginDao.readLast();
  }

  private boolean saveLoginRetToDb(LoginResultRecord userLoginRet) {
    YLog.debug("YSDK_USER_GUEST", "save saveGuestLoginRetToDB To DB");
    // The cache is set before the write, so it holds the new record even when save returns false.
    loginRecord = userLoginRet;
    return GuestLoginDao.save(userLoginRet);
  }

  private void notifyLoginResult(LoginResultRecord userLoginRet) {
    // A null record becomes a failure with flag 3000, so the listener is still told something.
    if (userLoginRet == null) {
      userLoginRet = new LoginResultRecord();
      userLoginRet.ret = 1;
      userLoginRet.flag = 3000;
      userLoginRet.msg = "notify game login ret is null";
    }
    // Every notified record gets login type 0; with no listener set, nothing is delivered.
    userLoginRet.setLoginType(0);
    if (this.userListener != null) {
      YLog.debug("YSDK_LOGIN_GUEST",
          "login notify ret " + userLoginRet.ret + " , flag " + userLoginRet.flag);
      UserLoginRet loginRet = convertToUserLoginRet(userLoginRet);
      this.userListener.OnLoginNotify(loginRet);
    }
  }

  /**
   * Retry path (message 2). The callback gets registerFlag true, so a failed retry is passed on to
   * the anti-addiction manager. The request uses the cached record's ids, or this record's when
   * none is cached yet (first launch).
   */
  private void requestLoginRetry(LoginResultRecord userLoginRet, int retryIn) {
    if (userLoginRet != null) {
      long start = System.currentTimeMillis() / 1000;
      GuestLoginCallback loginCallback = new GuestLoginCallback(start, true);
      UserLoginRet localloginRet = getGuestLoginRet();
      if (localloginRet == null) {
        localloginRet = userLoginRet;
      }
      LoginRequest2 request =
              new LoginRequest2(localloginRet.open_id, localloginRet.getRegChannel(), loginCallback);
      request.setRetryType(retryIn);
      RequestDispatcher.getInstance().submit(request);
    }
  }

  /**
   * A failure while filling params is printed and the report is still sent with the entries set so
   * far; flag 0 counts as success, any other flag as failure.
   */
  private void reportGuestLogin(LoginResultRecord userLoginRet, long start) {
    YLog.debug("reportGuestLogin");
    Map params = new HashMap();
    try {
      params.put("isFirst", String.valueOf(userLoginRet.getUserType()));
      params.put("channel", AppContext.getInstance().getChannel());
      params.put("regChannel", userLoginRet.getRegChannel());
      params.put("offerid", AppContext.getInstance().getOfferId());
      params.put("loginPlatform", "guest");
      params.put("loginType", String.valueOf(6));
      params.put("loginErrorCode", String.valueOf(userLoginRet.flag));
      params.put("loginResponseErrorCode", String.valueOf(userLoginRet.errorCode));
      params.put("loginIsVisitor", ZenvaRioManager.getInstance().isVisitorLogin() ? "1" : "0");
      YLog.debug("loginIsVisitor" + (ZenvaRioManager.getInstance().isVisitorLogin() ? "1" : "0"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (userLoginRet.flag == 0) {
      ReportManager.reportLoginSuccess(userLoginRet.flag, userLoginRet.msg, 7, userLoginRet.open_id, params, start,
          true, EventAction.Click, "");
    } else {
      ReportManager.reportLoginFailure(userLoginRet.flag, userLoginRet.msg, 7, userLoginRet.open_id, params, start,
          true, EventAction.Click, "");
    }
  }

  @Override
  public Object getPlatform() {
    // The same platform code 7 that convertToUserLoginRet puts on results.
    return Integer.valueOf(7);
  }

  @Override
  public UserLoginRet newLoginRet() {
    return new LoginResultRecord();
  }

  @Override
  public void login() {
    YLog.debug("YSDK_DOCTOR", "Guest OK-login");

    // The login itself runs on the handler's looper rather than the caller's thread.
    Message msg = new Message();
    msg.what = 1;
    this.handler.sendMessage(msg);
  }

  @Override
  public void onPrepare() {
    super.onPrepare();

    YLog.debug("YSDK_USER_GUEST", "GuestUserModule init start");
    Looper looper = AppContext.getInstance().getLooper(0);
    this.handler = new LoginHandler(looper);
    YLog.debug("YSDK_USER_GUEST", "GuestUserModule init end");
  }

  public class GuestLoginCallback implements ResponseCallback {
    /**
     * Seconds at request time, used as the start in every report from this callback.
     */
    private long timestamp;
    /**
     * True only for retry requests, so only a failed retry calls onRetryLoginFailed.
     */
    private boolean registerFlag = false;

    public GuestLoginCallback(long timestamp, boolean registerFlag) {
      this.timestamp = timestamp;
      this.registerFlag = registerFlag;
    }

    @Override
    public void onResult(Object data) {
      // The data must be a UserCheckResult; any other type throws ClassCastException.
      onTokenChecked((UserCheckResult) data);
    }

    public void onTokenChecked(UserCheckResult checkRet) {
      YLog.debug("YSDK_LOGIN_GUEST",
          "check token ret " + checkRet.ret + " , flag " + checkRet.flag);

      // ret 0 means the token check passed; any other value takes the failure branch.
      if (checkRet.ret == 0) {
        final LoginResultRecord loginResultRecord = new LoginResultRecord();
        loginResultRecord.copyFrom(checkRet);

        // Returns false when no anti-addiction check is pending, so the result is handled right here.
        if(!ZenvaRioManager.getInstance().checkZenvaRio(checkRet.getJudgeLoginData(),
                checkRet.getVisitorLoginData(),
                new AntiAddictInfo() {

                  @Override
                  public void onNeedRegisterRealName() {
                    loginResultRecord.ret = 1;
                    loginResultRecord.flag = 3103;
                    loginResultRecord.msg = "user need register realname";
                    notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
                    reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
                  }

                  @Override
                  public void onSuccess(AntiAddictRet ret) {
                    // Saved before notifying, so a listener that calls getLoginRecord inside its
                    // callback sees the new record.
                    saveLoginRecord(GuestLoginModule.this, loginResultRecord);
                    notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
                    reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
                  }

                  @Override
                  public void onVisitorLogin() {
                    // A visitor login is turned into a success with ret 0 and flag 0, then saved
                    // like a normal login.
                    loginResultRecord.ret = 0;
                    loginResultRecord.flag = 0;
                    loginResultRecord.msg = "visitor login";
                    saveLoginRecord(GuestLoginModule.this, loginResultRecord);
                    notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
                    reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
                  }

                  @Override
                  public void onNotRegisterRealName() {
                    loginResultRecord.ret = 1;
                    loginResultRecord.flag = 3101;
                    loginResultRecord.msg = "user not register realname";
                    notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
                    reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
                  }

                  @Override
                  public void onRetry(int method) {
                    // The retry goes back through the handler as message 2, with the retry method
                    // in arg1 and this record supplying ids when nothing is cached.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = method;
                    msg.obj = loginResultRecord;
                    getHandler(GuestLoginModule.this).sendMessage(msg);
                  }
                }, registerFlag)){
          // Reached when checkZenvaRio returns false; the record is treated as a success.
          saveLoginRecord(GuestLoginModule.this, loginResultRecord);
          notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
          reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
        }
      } else {
        final LoginResultRecord loginResultRecord = new LoginResultRecord();
        loginResultRecord.ret = 1;
        // The server's flag moves to errorCode and flag becomes 100105, so the report carries both
        // as loginErrorCode and loginResponseErrorCode.
        loginResultRecord.flag = 100105;
        loginResultRecord.errorCode = checkRet.flag;
        loginResultRecord.msg = checkRet.message;
        notifyLoginResultStatic(GuestLoginModule.this, loginResultRecord);
        reportGuestLoginStatic(GuestLoginModule.this, loginResultRecord, timestamp);
        if(registerFlag){
          ZenvaRioManager.getInstance().onRetryLoginFailed();
        }
      }
    }
  }

  public class LoginHandler extends Handler {
    public LoginHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Message 1 starts a fresh login, and message 2 a retry whose obj must be a
      // LoginResultRecord; other objects and other codes are ignored.
      switch (msg.what) {
        case 1:
          YLog.debug("YSDK_USER_GUEST", "loginAsync");
          triggerLoginAsync(GuestLoginModule.this);
          break;
        case 2:
          if ((msg.obj instanceof LoginResultRecord)) {
            requestLoginRetryStatic(GuestLoginModule.this, (LoginResultRecord) msg.obj, msg.arg1);
          }
          break;
      }
    }
  }

  /**
   * These static bridges let the inner callback and handler classes reach the module's private
   * state and methods.
   */
  public static Handler getHandler(GuestLoginModule loginModule) {
    return loginModule.handler;
  }

  public static boolean saveLoginRecord(GuestLoginModule loginModule, LoginResultRecord userLoginRet) {
    return loginModule.saveLoginRetToDb(userLoginRet);
  }

  public static void triggerLoginAsync(GuestLoginModule loginModule) {
    loginModule.loginAsync();
  }

  public static void notifyLoginResultStatic(GuestLoginModule loginModule, LoginResultRecord userLoginRet) {
    loginModule.notifyLoginResult(userLoginRet);
  }

  public static void requestLoginRetryStatic(GuestLoginModule loginModule, LoginResultRecord userLoginRet, int retryIn) {
    loginModule.requestLoginRetry(userLoginRet, retryIn);
  }

  public static void reportGuestLoginStatic(GuestLoginModule loginModule, LoginResultRecord userLoginRet, long start) {
    loginModule.reportGuestLogin(userLoginRet, start);
  }
}
