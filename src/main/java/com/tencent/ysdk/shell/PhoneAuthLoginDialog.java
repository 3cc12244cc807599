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
  private boolean agreed;
  private View loginButton;
  private View otherLoginButton;
  private String token;
  private TextView statementView;
  private TextView hyperlinkView;
  private LoginPresenter presenter;
  
  public PhoneAuthLoginDialog(String paramString, @NonNull AuthInfo2 paramAuthInfo2, DialogConfig paramDialogConfig)
  {
    super(AppContext.getInstance().getActivity(), paramDialogConfig);
    this.authInfo = paramAuthInfo2;
    this.token = paramString;
    this.presenter = new LoginPresenterImpl();
  }
  
  private void bindListeners()
  {
    this.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        PhoneAuthLoginDialog.this.notifyCancel();
        PhoneAuthLoginDialog.this.dismiss();
      }
    });
    this.checkbox.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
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
      public void onClick(View paramAnonymousView)
      {
        if (!PhoneAuthLoginDialog.this.agreed) {
          ToastUtils.show("请阅读并同意相关条款");
          return;
        }
        LoadingManager.getInstance().release();
        new OauthRequester(PhoneAuthLoginDialog.this).oauth(PhoneAuthLoginDialog.this.token, PhoneAuthLoginDialog.this.authInfo);
      }
    });
    this.otherLoginButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("offerid", AppContext.getInstance().getOfferId());
        localHashMap.put("loginType", "9");
        localHashMap.put("loginPlatform", ePlatform.Phone.pfStr());
        localHashMap.put("loginErrorCode", String.valueOf(9001));
        localHashMap.put("loginResponseErrorCode", String.valueOf(9001));
        Reporter.reportLoginResult(9001, "swith ohter phone num", ePlatform.Phone.val(), "", localHashMap);
        DialogUtils.runInUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            Reporter.reportLoginAction(0, "10", ePlatform.Phone);
            LoginResult localLoginResult = new LoginResult();
            localLoginResult.setSwitchUser(true);
            localLoginResult.setLoginMode(1);
            PhoneAuthLoginDialog.this.presenter.handleResult(localLoginResult, PhoneAuthLoginDialog.this.config);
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
      this.closeButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_close"));
      TextView localTextView = (TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_tips"));
      this.tipsView = localTextView;
      localTextView.setText(String.format("认证服务由%1$s提供", new Object[] { this.authInfo.getProviderName() }));
      this.maskPhoneView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_mask_phone")));
      this.maskPhoneView.setText(this.authInfo.getMaskedPhone());
      this.statementView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_statement")));
      this.loginButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login"));
      this.otherLoginButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_auth_login_others"));
      this.checkbox = ((ImageView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_login_checkbox")));
      this.hyperlinkView = ((TextView)findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_hyperlinks_textview")));
      return;
    }
    catch (Exception localException1)
    {
      YLog.error("YSDK.PhoneAuthLoginDialog", "initViewInner fail " + localException1.getMessage());
    }
  }
  
  // Makes the text after the prefix a colored link that opens the given URL
  private void setClickableLink(TextView paramTextView, String paramString1, String paramString2, String paramString3)
  {
    LinkSpan locale = new LinkSpan(paramString3);
    SpannableString localSpannableString = new SpannableString(paramString2);
    localSpannableString.setSpan(locale, paramString1.length(), localSpannableString.length(), 33);
    localSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), paramString1.length(), localSpannableString.length(), 33);
    paramTextView.setText(localSpannableString);
    paramTextView.setHighlightColor(0);
    paramTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }
  
  private void setAgreementText()
  {
    AgreementInfo localAgreementInfo = AgreementInfo.fromType(this.authInfo.getOperatorType());
    TextView localTextView = this.hyperlinkView;
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = localAgreementInfo.getTitle();
    setClickableLink(localTextView, "阅读并同意", String.format("阅读并同意%1$s", arrayOfObject), localAgreementInfo.getUrl());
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
    catch (Exception localException)
    {
      YLog.error("YSDK.PhoneAuthLoginDialog", "initEventSafely fail " + localException.getMessage());
    }
  }
  
  @Override
  public void initView()
  {
    bindViews();
  }
  
  @Override
  public void onOauthFail(int paramInt1, int paramInt2, String paramString)
  {
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail ret= " + paramInt1 + " , flag= " + paramInt2 + " , errMsg= " + paramString);
    LoadingManager.getInstance().release();
    ErrorCode localErrorCode = ErrorCode.fromCode(paramInt1);
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail error= " + localErrorCode.getMessage(paramInt2));
    ToastUtils.show(localErrorCode.getMessage(paramInt2));
    LoadingManager.getInstance().hideLoading();
  }
  
  @Override
  public void onOauthSucc(OauthResult paramOauthResult)
  {
    YLog.debug("YSDK.PhoneAuthLoginDialog", "onOauthSucc");
    LoadingManager.getInstance().hideLoading();
    LoadingManager.getInstance().release();
    LoginRequest localLoginRequest = new LoginRequest.LoginRequestBuilder().setAutoLogin(false).setAccessToken(paramOauthResult.getAccessToken()).setDeviceId(DeviceInfo2.getInstance().getDeviceId()).setAuthCode(paramOauthResult.getAuthCode()).setLoginType("9").setOperator(paramOauthResult.getOperator()).build();
    doLogin(localLoginRequest);
    dismiss();
  }
}
