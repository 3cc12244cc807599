/*
 * Dialog for logging in with an SMS code: on creation it sends a code to the stored phone number
 * and starts the retry countdown, then verifies automatically once six characters are typed.
 * SmsSenderImpl and SmsVerifierImpl report back through this class's SmsSendListener and
 * SmsVerifyListener methods, which post most of their UI work to the main thread through
 * mainHandler. A send response must be stored in sendResult before a verification can go out, and
 * the verifying flag guards against starting a second verification while one is pending. Send and
 * verify failures share handleSendSmsFail to update tips, error text, countdown and toasts.
 */
package com.tencent.ysdk.shell;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.libware.ui.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 验证码登录弹窗
 */
public class SmsVerifyDialog extends BaseDialog implements SmsVerifyListener, SmsSendListener {
    
    private EditText codeInput;//验证码输入
    private CountdownButton retryButton;//重试发送按钮
    private TextView tipsText;// Tips 文本
    private String phoneNumber;//手机号
    private Handler mainHandler;
    
    private SmsVerifier smsVerifier;
    private SmsSender smsSender;
    private TextView errorTips;//(输入验证码)错误信息提醒
    /**
     * Response of the last successful send; verifySmsCode needs its sms sequence and message id
     * and refuses to verify while this is still null.
     */
    private SendSmsVerifyCodeResponse sendResult;
    private String sendToken;
    /**
     * Set when a six-character code is submitted and cleared on verify failure or retry, so
     * repeated text changes do not start a second verification.
     */
    private AtomicBoolean verifying = new AtomicBoolean(false);
    
    public SmsVerifyDialog(String phoneNumber, String sendToken, DialogConfig dialogConfig) {
        super(SdkContext.getInstance().getActivity(), dialogConfig);
        this.phoneNumber = phoneNumber;
        this.sendToken = sendToken;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.smsVerifier = new SmsVerifierImpl(this);
        this.smsSender = new SmsSenderImpl(this);
        // Releases the countdown button when the dialog goes away, then unregisters itself so this
        // listener does not run again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (retryButton != null) {
                    retryButton.release();
                }
                setOnDismissListener(null);
            }
        });
    }
    
    @NonNull
    @Override
    public String getLayoutName() {
        return "com_tencent_ysdk_phone_verify";
    }
    
    /**
     * 关闭按钮点击回调
     */
    @Override
    public void setCloseListener() {
        setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBackClick(View view) {
                //返回-切换登录方式
                YLog.debug("YSDK.SmsVerifyDialog", "onBackClick");
                // Opens the login-method dialog with the same config before closing this one, so
                // the flow goes back instead of ending; unlike the close button, no cancel is
                // reported.
                DialogUtils.showDialog(new BackAction(SmsVerifyDialog.this.dialogConfig));
                dismiss();
            }
            
            @Override
            public void onCloseClick(View view) {
                //关闭
                YLog.debug("YSDK.SmsVerifyDialog", "onCloseClick");
                // Closing ends the login attempt, so the cancel notification follows the dismiss.
                dismiss();
                notifyLoginCancel();
            }
        });
    }
    
    /**
     * 验证码输入框
     */
    @Override
    public void initViews() {
        retryButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_retry_send_sms"));
        retryButton.setOnCountdownClickListener(new CountdownButton.OnCountdownClickListener() {
            @Override
            public void onClickWhenCountdown(View view) {
                // Taps during the countdown are only logged; no new code is sent.
                YLog.debug("YSDK.SmsVerifyDialog", "onClickWhenCountdown");
            }
            
            @Override
            public void onClick(View view) {
                // A retry starts a fresh attempt: the input is re-enabled and the verifying flag
                // cleared so the next six-character code can be verified again.
                codeInput.setEnabled(true);
                verifying.set(false);
                requestSendSms();
            }
        });
        
        tipsText = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_sms_tips"));
        codeInput = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_sms_verify_code"));
        errorTips = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_sms_code_err_tips"));
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verification starts automatically at exactly six characters; the input is
                // disabled first so the code cannot change while the request runs.
                if (s.length() == 6) {
                    if (!verifying.get()) {
                        verifying.set(true);
                        codeInput.setEnabled(false);
                        verifySmsCode(s.toString());
                    }
                } else {
                    // Any other length, for example deleting one digit from a rejected six-digit
                    // code, hides the previous error message.
                    if (errorTips != null && errorTips.getVisibility() == View.VISIBLE) {
                        errorTips.setVisibility(View.INVISIBLE);
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setAutoShowKeyboard(true);
    }
    
    private void requestSendSms() {
        // Clears any loading indicator and the old error and shows the target number before the
        // send request goes out; the result arrives through onSendSmsSuccess or onSendSmsError.
        LoadingManager.getInstance().release();
        errorTips.setVisibility(View.INVISIBLE);
        tipsText.setText("验证码已发送至：" + phoneNumber);
        smsSender.sendCode(phoneNumber, sendToken);
        reportSmsEvent("YSDK_User_SendSMS_Request", 0, "phone send sms", null);
        
    }
    
    private void startSmsFlow() {
        // Send and countdown start together on the main thread, so the retry button is locked for
        // the countdown right after the first code goes out.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                requestSendSms();
                retryButton.startCountdown();
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation of the dialog sends a code immediately; the user does not have to request
        // the first one.
        startSmsFlow();
    }
    
    // 验证码不正确发的回调
    @Override
    public void onVerifyFail(int ret, int status, String message) {
        YLog.debug("YSDK.SmsVerifyDialog", "verify fail ret= " + ret + " ,flag= " + status + " ,msg= " + message);
        // Clearing the flag first lets the user submit another code after the failure.
        verifying.set(false);
        notifyLoginFail(ret, status, message);
        
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().hideLoading();
                codeInput.setEnabled(true);
                codeInput.requestFocus();
                // Selecting the whole entered code lets the next keystroke replace it, which drops
                // the length below six and hides the error again through the text watcher.
                codeInput.setSelection(0, codeInput.getText().toString().length());
                // Verify failures reuse the send-failure display with an error code of -1, since
                // only the status is known here.
                handleSendSmsFailNoCode(status);
                
            }
        });
        
    }
    
    @Override
    public void onVerifySuccess(SmsVerifyResult res) {
        YLog.debug("YSDK.SmsVerifyDialog", "verify succ");
        // Success notifies the login flow and closes the dialog directly, without posting to the
        // main thread.
        notifyLoginSuccess(res);
        dismiss();
    }
    
    @Override
    public void onSendSmsSuccess(SendSmsVerifyCodeResponse sendSmsVerifyCodeResponse) {
        YLog.debug("YSDK.SmsVerifyDialog", "send succ");
        // Storing the response is what allows verifySmsCode to proceed.
        sendResult = sendSmsVerifyCodeResponse;
        LoadingManager.getInstance().hideLoading();
        Map<String, String> params = new HashMap<>();
        params.put("request_status", String.valueOf(0));
        reportSmsEvent("YSDK_User_SendSMS_Result", 0, "send sms succ", params);
    }
    
    @Override
    public void onSendSmsError(int ret, int status, final int errorCode) {
        // The UI update is posted to the main thread, while the report below is sent from the
        // calling thread.
        onSendSmsStatus(status, errorCode);
        Map<String, String> params = new HashMap<>();
        params.put("request_status", String.valueOf(0));//发送失败
        // Joins the three values as ret_status_errorCode, for example "1_2_3" for ret 1, status 2
        // and errorCode 3.
        params.put("error_code", ret + "_" + status + "_" + errorCode);
        reportSmsEvent("YSDK_User_SendSMS_Result", -1, "send sms fail", params);
        
    }
    
    private void onSendSmsStatus(final int status, final int errorCode) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().hideLoading();
                YLog.debug("YSDK.SmsVerifyDialog", "sendSms status " + status + " ,errorCode= " + errorCode);
                handleSendSmsFail(status, errorCode);
            }
        });
    }
    
    
    private void handleSendSmsFailNoCode(int status) {
        handleSendSmsFail(status, -1);
    }
    
    
    /**
     * Maps status to an ErrorCode and picks the display: a busy status restores the plain tip and
     * unlocks the retry button; a phone number error also shows the error text and disables the
     * input so no code can be typed; any other status keeps the sent-to tip, shows the error text
     * and leaves the countdown running. Exceptions are logged rather than thrown, so a display
     * failure does not escape the posted runnable.
     */
    private void handleSendSmsFail(int status, int errorCode) {
        try {
            YLog.debug("YSDK.SmsVerifyDialog", "handleSendSmsFail status= " + status + " ,errorCode= " + errorCode);
            ErrorCode sendErrorCode = ErrorCode.fromStatus(status);
            if (sendErrorCode == ErrorCode.VERIFY_CODE_BUSY) {
                tipsText.setText(sendErrorCode.getTips());
                errorTips.setVisibility(View.INVISIBLE);
                retryButton.resetCountdown();
                
            } else if (sendErrorCode == ErrorCode.PHONE_NUM_ERROR) {
                tipsText.setText(sendErrorCode.getTips());
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(sendErrorCode.getTips());
                retryButton.resetCountdown();
                codeInput.setEnabled(false);
            } else {
                tipsText.setText("验证码已发送至：" + phoneNumber);
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(sendErrorCode.getTips());
            }
            // Toast text is built from the passed error code, which is -1 when the failure came
            // from verification.
            if (sendErrorCode.needToast()) {
                String tips = sendErrorCode.getToastTips(errorCode);
                ToastUtil.show(tips);
            }
        } catch (Exception e) {
            YLog.error("YSDK.SmsVerifyDialog", "handleSendSmsFail exception " + e.getMessage());
        }
    }
    
    private void verifySmsCode(String smsCode) {
        YLog.debug("YSDK.SmsVerifyDialog", "verifySmsCode");
        //首先验证是否拥有验证码
        if (sendResult == null) {
            onSendSmsStatus(104011,//未发送
                    104011);
            return;
        }
        LoadingManager.getInstance().release();
        errorTips.setVisibility(View.INVISIBLE);
        // The sequence and message id from the send response tie this check to the code that was
        // sent; the outcome comes back through onVerifySuccess or onVerifyFail.
        smsVerifier.verifyCode(phoneNumber, smsCode, sendResult.getSmsSeq(),
                sendResult.getMessageId());
    }
    
    /**
     * Once onDetachedFromWindow has set mainHandler to null, post throws a NullPointerException
     * that is caught and logged, so runnables passed in after detach are dropped; a null runnable
     * is ignored.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            try {
                mainHandler.post(runnable);
            } catch (Exception e) {
                YLog.error("YSDK.SmsVerifyDialog", "runOnUiThread fail " + e.getMessage());
            }
        }
    }
    
    private void reportSmsEvent(String eventName, int retCode, String msg, Map<String, String> params) {
        // Attaches the platform and open id of the current login result; the timestamp is in
        // milliseconds.
        UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();
        ReportManager.report(eventName, retCode, msg,
                ret.platform, ret.open_id, params, System.currentTimeMillis(), true, EventAction.Default, "");
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the handler makes later runOnMainThread calls log an error instead of posting.
        if (mainHandler != null) {
            mainHandler = null;
        }
    }
}
