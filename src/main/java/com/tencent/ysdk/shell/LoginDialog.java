/*
 * Shows a full-screen, non-cancelable login chooser built from the LoginConfig passed in. The
 * constructor copies the config, and onCreate inflates the layout, then sets up the window and the
 * views in that order. A login-type bitmask picks either a list of WX/QQ buttons or a phone button
 * with QQ/WX icons, and login clicks go to YSDKApi. When privacy links exist, a checkbox and
 * clickable agreement text are added, and login clicks are refused with a shake and a toast until
 * the box is checked. The close button reports a cancelled login to LoginManager.
 */
package com.tencent.ysdk.shell;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.libware.ui.view.DividerView;
import com.tencent.ysdk.shell.libware.ui.view.LoginButtonView;

import java.util.Map;
import java.util.Set;

public class LoginDialog extends Dialog {
    private static final String TAG = "YSDK." + LoginDialog.class.getSimpleName();
    private ViewGroup verticalContainer;
    private ViewGroup otherLoginContainer;
    private ImageView closeButton;
    private WebView webView;
    /**
     * Separate full-screen dialog that hosts webView. Both exist only after setupWebDialog, which
     * runs only when hasPrivacy is true.
     */
    private Dialog webDialog;
    /**
     * Bitmask from the config: 4 adds QQ, 8 adds WX, and 16 switches to the phone layout. Zero or
     * below is treated as 12, i.e. WX and QQ.
     */
    private int loginType = 0;
    private boolean closeVisible;
    /**
     * Maps each agreement title shown in the privacy text to the URL it opens; a non-empty map
     * turns hasPrivacy on.
     */
    private Map privacyLinks;
    private View privacyView;
    /**
     * Assigned only in addPrivacyView. Every click handler reads it only behind a hasPrivacy
     * check, so it is not touched when privacy is off.
     */
    private CheckBox privacyCheckBox;
    private boolean hasPrivacy;

    public LoginDialog(@NonNull Context context, @NonNull LoginConfig loginConfig) {
        super(context);
        YLog.debug(TAG, "create");
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        loginType = loginConfig.getLoginType();
        closeVisible = loginConfig.isCloseVisible();
        privacyLinks = loginConfig.getPrivacyLinks();
        if (privacyLinks != null && privacyLinks.size() > 0) {
            hasPrivacy = true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.debug(TAG, "onCreate");
        View rootView = LayoutInflater.from(AppContext.getInstance()
                .getResourceContext())
                .inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_login_ui_v2"), null);
        Window window = this.getWindow();
        if (window != null) {
            // requestFeature must run before setContentView, or Android throws, so the window is
            // set up here before the content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        setContentView(rootView);
        if (hasPrivacy) {
            // The privacy view is only inflated here. setupPrivacy attaches it later, after the
            // login buttons, so it is added after them in its container.
            privacyView = LayoutInflater.from(AppContext.getInstance()
                            .getResourceContext())
                    .inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_privacy"), null);
        }
        // Both steps look views up with findViewById, so they must follow setContentView.
        setupWindow();
        setupView();
    }

    private void setupWindow() {
        // Neither a back press nor an outside touch closes the dialog; onBackPressed is also left
        // empty.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            // A fully transparent background and a match-parent size leave only the inflated
            // layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setType(1000);
        }
    }

    /**
     * Builds the full-screen WebView dialog used by showWebUrl. Its close button and one
     * intercepted URL dismiss it without closing the login dialog.
     */
    private void setupWebDialog() {
        // 创建一个新的 Dialog
        webDialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar_Fullscreen);
        View contentView = LayoutInflater.from(AppContext.getInstance().getResourceContext())
                .inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_login_dialog_webview"), null);
        webDialog.setContentView(contentView);
        webView = webDialog.findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_webview"));
        closeButton = webDialog.findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_close_button"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
            }
        });
        // 启用 JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to this one fixed URL is consumed and closes the web dialog; every
                // other URL gets the default WebViewClient handling.
                if (url.equals("https://your-return-button-url.com")) {
                    // 用户点击了返回按钮，可以执行相应的操作
                    webDialog.dismiss();
                    return true;
                } else {
                    // 继续加载其他页面
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private void setupView() {
        // This local closeButton shadows the field of the same name, which belongs to the web
        // dialog. INVISIBLE keeps the button's layout space when it is hidden.
        View closeButton = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_close"));
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.INVISIBLE);
        closeButton.setFocusable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.debug(TAG, "close button click");
                UserLoginRet ret = new UserLoginRet();
                // The cancel result is reported to LoginManager before the dialog is dismissed.
                ret.ret = 1;
                ret.flag = 10002;
                ret.msg = "user cancel login";
                LoginManager.getInstance().notifyLoginResult(ret);
                dismiss();
            }
        });
        loadAppIcon();
        initLoginButtons();

        // Runs last so that the privacy view is appended after the login buttons.
        setupPrivacy();
    }

    private void setupPrivacy() {
        if (hasPrivacy) {
            addPrivacyView();
            setPrivacyText();
            adjustLayout();
            setupWebDialog();
        }
    }

    /**
     * Shows the host app's icon taken from its ApplicationInfo. Any failure, such as a missing
     * view or a package lookup error, leaves the image as inflated.
     */
    private void loadAppIcon() {
        try {
            ImageView appIcon = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_icon"));
            Context context = AppContext.getInstance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            Drawable icon = applicationInfo.loadIcon(packageManager);
            appIcon.setImageDrawable(icon);
        } catch (Exception ignored) {
        }
    }

    private void initLoginButtons() {

        verticalContainer = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_vertical_container"));
        otherLoginContainer = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_others"));
        // A non-positive type falls back to 12: 12 & 8 is 8 and 12 & 4 is 4, so both the WX and QQ
        // buttons are added.
        if (loginType <= 0) {
            addLoginButtons(12);
        } else if (hasFlag(loginType, 16)) {
            // Passes an empty icon name and reuses the QQ button background for the phone button.
            View phoneLoginBtn = createLoginButton("", "com_tencent_ysdk_login_dialog_btn_qq_bg", "手机号码登录");
            phoneLoginBtn.setFocusable(true);
            phoneLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyToast();
                        return;
                    }
                    // Unlike loginWith, this path does not release LoadingManager, and it
                    // dismisses the dialog right after starting the login.
                    YSDKApi.login(ePlatform.Phone);
                    dismiss();
                }
            });
            verticalContainer.addView(phoneLoginBtn);
            if (hasFlag(loginType, 4)) {
                // In this layout the others row is made visible only when QQ or WX is requested.
                otherLoginContainer.setVisibility(View.VISIBLE);
                View qqIcon = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_others_login_icon_qq"));
                qqIcon.setFocusable(true);
                qqIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasPrivacy && !privacyCheckBox.isChecked()) {
                            showPrivacyToast();
                            return;
                        }
                        loginWith(ePlatform.QQ);
                    }
                });
                qqIcon.setVisibility(View.VISIBLE);
            }
            if (hasFlag(loginType, 8)) {
                otherLoginContainer.setVisibility(View.VISIBLE);
                View wxIcon = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_others_login_icon_wechat"));
                wxIcon.setFocusable(true);
                wxIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasPrivacy && !privacyCheckBox.isChecked()) {
                            showPrivacyToast();
                            return;
                        }
                        loginWith(ePlatform.WX);
                    }
                });
                wxIcon.setVisibility(View.VISIBLE);
            }

        } else {
            // Any other positive type builds plain buttons from its own bits, e.g. 8 gives only WX
            // and 4 only QQ. A type with none of bits 4, 8 or 16 adds no button.
            addLoginButtons(this.loginType);
        }

    }

    /**
     * Builds the non-phone layout. It hides the others row, then adds WX with an 8 dp top margin,
     * then a divider plus QQ with no margin. The parameter shadows the field.
     */
    private void addLoginButtons(int loginType) {
        otherLoginContainer.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams params;
        params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dp2px(getContext(), 8.0F);
        if (hasFlag(loginType, 8)) {
            View wxLoginBtn = createLoginButton("com_tencent_ysdk_login_dialog_icon_wechat", "com_tencent_ysdk_login_dialog_btn_wx_bg", "微信登录");
            wxLoginBtn.setFocusable(true);
            wxLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (hasPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyToast();
                        return;
                    }
                    loginWith(ePlatform.WX);

                }
            });
            verticalContainer.addView(wxLoginBtn, params);
        }

        if (hasFlag(loginType, 4)) {
            // The same params1 object is passed to both the divider and the QQ button.
            ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.topMargin = DisplayUtil.dp2px(getContext(), 0F);
            DividerView viewx = new DividerView(getContext());
            verticalContainer.addView(viewx, params1);
            View qqLoginBtn = createLoginButton("com_tencent_ysdk_login_dialog_icon_qq", "com_tencent_ysdk_login_dialog_btn_qq_bg", "QQ登录");
            qqLoginBtn.setFocusable(true);
            qqLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (hasPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyToast();
                        return;
                    }
                    loginWith(ePlatform.QQ);
                }
            });
            verticalContainer.addView(qqLoginBtn, params1);
        }
    }

    /**
     * Releases the LoadingManager before starting the platform login; the login dialog itself
     * stays open.
     */
    private void loginWith(ePlatform platform) {
        LoadingManager.getInstance().release();
        YSDKApi.login(platform);
    }

    private View createLoginButton(@Nullable String iconResName, @NonNull String btnBgResName, @NonNull String label) {
        LoginButtonView buttonView = new LoginButtonView(getContext());
        buttonView.setIcon(iconResName);
        buttonView.setLabel(label);
        buttonView.setButtonBackground(btnBgResName);
        return buttonView;
    }

    /**
     * Requires setupWebDialog to have run. That holds because only the privacy link spans, which
     * exist only when hasPrivacy is true, call this.
     */
    private void showWebUrl(String url) {
        webView.loadUrl(url);
        webDialog.show();
    }

    /**
     * True only when every bit of flag is set: hasFlag(28, 16) is 28 & 16 = 16, so true;
     * hasFlag(12, 16) is 0, so false.
     */
    private boolean hasFlag(int type, int flag) {
        return (type & flag) == flag;
    }

    private void addPrivacyView() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In the phone layout the privacy row joins the others container; otherwise it joins the
        // vertical button list.
        ViewGroup layout = hasFlag(loginType, 16) ? otherLoginContainer : verticalContainer;
        layout.addView(privacyView, params);
        // The checkbox lives inside privacyView, so the dialog can find it only after the view has
        // been attached above.
        privacyCheckBox = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_check_privacy"));
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                YLog.debug(TAG, "privacyBox onClick!");
            }
        });
    }

    private void shakePrivacyView() {
        if (privacyView != null) {
            // The keyframes swing left and right with shrinking amplitude and end back at 0, over
            // 350 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(privacyView, "translationX", 0f, 15f, -15f, 10f, -10f, 4f, -4f, 0f);
            animator.setDuration(350L);
            animator.start();
        }
    }

    private void showPrivacyToast() {
        shakePrivacyView();
        Toast toast = Toast.makeText(getContext(), "请同意并勾选用户隐私协议", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The margins are raw pixels, not converted with DisplayUtil.dp2px as in addLoginButtons. The
     * casts need a RelativeLayout parent for the container and a LinearLayout parent for the
     * background.
     */
    private void adjustLayout() {
        LinearLayout verticalContainer = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_vertical_container"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalContainer.getLayoutParams();
        params.topMargin = 16;
        params.bottomMargin = 12;
        verticalContainer.setLayoutParams(params);

        // 调整背景布局的下边距
        RelativeLayout background = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_dialog_containt"));
        LinearLayout.LayoutParams backgroundParams = (LinearLayout.LayoutParams) background.getLayoutParams();
        backgroundParams.bottomMargin = 0;
        background.setLayoutParams(backgroundParams);
    }

    private void setPrivacyText() {
        // The text is the two-character prefix followed by every title in key-set order, so span
        // offsets start at 2.
        Set keys = privacyLinks.keySet();
        String baseText = "同意";
        for (Object key : keys) {
            baseText += key;
        }
        SpannableString spannableString = new SpannableString(baseText);
        int startWith = 2;
        // Both loops walk the same key set, so the offsets line up with the concatenated text as
        // long as the map is unchanged.
        for (Object key : keys) {
            String keyString = (String) key;
            final String url = (String) privacyLinks.get(key);
            // Each title gets the range [start, start + length): titles of 6 and 4 characters give
            // spans 2-8 and 8-12.
            int finishedWith = startWith + keyString.length();
            spannableString.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A link opens in an outside app only when exactly one activity can handle it;
                    // with none or several it opens in the web dialog.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // 检查手机上是否有应用可以处理这个 Intent
                    if (getContext().getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            .size() == 1
                    ) {
                        getContext().startActivity(intent);
                    } else {
                        showWebUrl(url);
                    }
                }
            }, startWith, finishedWith, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The colour span covers the same range as the click span.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), startWith, finishedWith, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startWith = finishedWith;
        }
        TextView protocolText = findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_login_privacy_text"));
        if (protocolText != null) {
            protocolText.setText(spannableString);
            // LinkMovementMethod is what lets the clickable spans receive taps.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Swallows the back key, and no cancel result is reported for it.
     */
    @Override
    public void onBackPressed() {
    }

}
