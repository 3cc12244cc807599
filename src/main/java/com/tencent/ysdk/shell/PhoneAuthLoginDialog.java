/*
 * Phone-number login dialog that shows the masked number and the auth provider and requires the
 * agreement checkbox before login. Login then runs an OAuth request with the stored token and
 * AuthInfo2. bindListeners uses the views that bindViews looks up, so initView must run before
 * initEventSafely. As the OauthListener, the dialog turns a successful OAuth result into a
 * LoginRequest for doLogin, or shows an error toast on failure. Choosing another login method
 * reports the switch and hands a switch-user LoginResult to the presenter.
 */
package com.tencent.ysdk.shell;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.libware.ui.view.LinkSpan;

import java.util.HashMap;

public class PhoneAuthLoginDialog extends BaseDialog
  implements OauthListener
{
  private AuthInfo2 authInfo;
  private View closeButton;
  private TextView tipsView;
  private TextView maskPhoneView;
  private ImageView checkbox;
  /**
   * Starts false, so login is blocked until the user taps the checkbox.
   */
  private boolean agreed;
  private View loginButton;
  private View otherLoginButton;
  /**
   * Passed to OauthRequester.oauth together with authInfo when the login button is pressed.
   */
  private String token;
  private TextView statementView;
  private TextView hyperlinkView;
  private LoginPresenter presenter;
  
  public PhoneAuthLoginDialog(String token, @NonNull AuthInfo2 authInfo, DialogConfig config)
  {
    super(AppContext.getInstance().getActivity(), config);
    this.authInfo = authInfo;
    this.token = token;
    // Receives the switch-user result when the user picks another login method.
    this.presenter = new LoginPresenterImpl();
  }
  
  private void bindListeners()
  {
    this.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        PhoneAuthLoginDialog.this.notifyCancel();
        PhoneAuthLoginDialog.this.dismiss();
      }
    });
    this.checkbox.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Each tap flips agreed and swaps the drawable to match, so an even number of taps leaves
        // login blocked.
        PhoneAuthLoginDialog.this.agreed = !PhoneAuthLoginDialog.this.agreed;
        if (!PhoneAuthLoginDialog.this.agreed) {
          PhoneAuthLoginDialog.this.checkbox.setImageResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_phone_login_checkbox_normal_v2"));
        } else {
          PhoneAuthLoginDialog.this.checkbox.setImageResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_phone_login_checkbox_selected_v2"));
        }
      }
    });
    this.loginButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Without agreement no OAuth request is started, and a toast asks the user to accept the
        // terms.
        if (!PhoneAuthLoginDialog.this.agreed) {
          ToastUtils.show("请阅读并同意相关条款");
          return;
        }
        LoadingManager.getInstance().release();
        // A new OauthRequester is created on each click and reports back to this dialog through
        // onOauthSucc or onOauthFail.
        new OauthRequester(PhoneAuthLoginDialog.this).oauth(PhoneAuthLoginDialog.this.token, PhoneAuthLoginDialog.this.authInfo);
      }
    });
    this.otherLoginButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Reports the switch as login type 9 with error code 9001 on the phone platform, before
        // the UI-thread work.
        HashMap reportParams = new HashMap();
        reportParams.put("offerid", AppContext.getInstance().getOfferId());
        reportParams.put("loginType", "9");
        reportParams.put("loginPlatform", ePlatform.Phone.pfStr());
        reportParams.put("loginErrorCode", String.valueOf(9001));
        reportParams.put("loginResponseErrorCode", String.valueOf(9001));
        Reporter.reportLoginResult(9001, "swith ohter phone num", ePlatform.Phone.val(), "", reportParams);
        // Presenter handling and dismiss run on the UI thread. The LoginResult is marked as a user
        // switch with login mode 1.
        DialogUtils.runInUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            Reporter.reportLoginAction(0, "10", ePlatform.Phone);
            LoginResult loginResult = new LoginResult();
            loginResult.setSwitchUser(true);
            loginResult.setLoginMode(1);
            PhoneAuthLoginDialog.this.presenter.handleResult(loginResult, PhoneAuthLoginDialog.this.config);
            PhoneAuthLoginDialog.this.dismiss();
          }
        });
      }
    });
    setClickableLink(this.statementView, "详见", "详见《手机账号声明》", "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=");
    setClickableLink(this.statementView, "详见", "详见《手机账号声明》", "https://statement.example/index.html?page=index&ovscroll=0");
    setAgreementText();
  }
  
  private void bindViews()
  {
    try
    {
      // All lookups share one try. A failed lookup stops the remaining fields from being assigned,
      // and later listener setup then fails inside the try of initEventSafely.
      this.closeButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_close"));
      TextView tips = (TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_tips"));
      this.tipsView = tips;
      // The provider name fills the %1$s slot of the tips text.
      tips.setText(String.format("认证服务由%1$s提供", new Object[] { this.authInfo.getProviderName() }));
      this.maskPhoneView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_mask_phone")));
      this.maskPhoneView.setText(this.authInfo.getMaskedPhone());
      this.statementView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_statement")));
      this.loginButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login"));
      this.otherLoginButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_others"));
      this.checkbox = ((ImageView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_login_checkbox")));
      this.hyperlinkView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_hyperlinks_textview")));
      return;
    }
    catch (Exception e)
    {
      YLog.error("YSDK.PhoneAuthLoginDialog", "initViewInner fail " + e.getMessage());
    }
  }
  
  // Makes the text after the prefix a colored link that opens the given URL
  private void setClickableLink(TextView textView, String prefix, String text, String url)
  {
    LinkSpan linkSpan = new LinkSpan(url);
    SpannableString spannable = new SpannableString(text);
    // The span runs from the end of the prefix to the end of the text; 33 is
    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For example, the prefix "阅读并同意" has length 5, so the link
    // starts at index 5.
    spannable.setSpan(linkSpan, prefix.length(), spannable.length(), 33);
    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), prefix.length(), spannable.length(), 33);
    textView.setText(spannable);
    // Highlight color 0 is transparent, so tapping leaves no press highlight. LinkMovementMethod
    // is what makes the span respond to taps.
    textView.setHighlightColor(0);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }
  
  private void setAgreementText()
  {
    // The agreement title and URL depend on the operator type in authInfo. The title fills the
    // text after the fixed prefix, and only that part becomes the link.
    AgreementInfo agreementInfo = AgreementInfo.fromType(this.authInfo.getOperatorType());
    TextView linkView = this.hyperlinkView;
    Object[] formatArgs = new Object[1];
    formatArgs[0] = agreementInfo.getTitle();
    setClickableLink(linkView, "阅读并同意", String.format("阅读并同意%1$s", formatArgs), agreementInfo.getUrl());
  }
  
  @Override
  @NonNull
  public String getLayoutName()
  {
    return "com_tencent_ysdk_phone_auth_login_v2";
  }
  
  @Override
  public void initEventSafely()
  {
    try
    {
      bindListeners();
      return;
    }
    catch (Exception e)
    {
      YLog.error("YSDK.PhoneAuthLoginDialog", "initEventSafely fail " + e.getMessage());
    }
  }
  
  @Override
  public void initView()
  {
    bindViews();
  }
  
  @Override
  public void onOauthFail(int ret, int flag, String errMsg)
  {
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail ret= " + ret + " , flag= " + flag + " , errMsg= " + errMsg);
    LoadingManager.getInstance().release();
    // The error code and flag select the message shown to the user; the loading state is released
    // and hidden as well.
    ErrorCode errorCode = ErrorCode.fromCode(ret);
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail error= " + errorCode.getMessage(flag));
    ToastUtils.show(errorCode.getMessage(flag));
    LoadingManager.getInstance().hideLoading();
  }
  
  @Override
  public void onOauthSucc(OauthResult oauthResult)
  {
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthSucc");
    LoadingManager.getInstance().hideLoading();
    LoadingManager.getInstance().release();
    // Builds a non-auto login of type 9 from the OAuth access token, auth code and operator plus
    // this device's id. The dialog is dismissed right after doLogin is called.
    LoginRequest loginRequest = new LoginRequest.LoginRequestBuilder().setAutoLogin(false).setAccessToken(oauthResult.getAccessToken()).setDeviceId(DeviceInfo2.getInstance().getDeviceId()).setAuthCode(oauthResult.getAuthCode()).setLoginType("9").setOperator(oauthResult.getOperator()).build();
    doLogin(loginRequest);
    dismiss();
  }
}
