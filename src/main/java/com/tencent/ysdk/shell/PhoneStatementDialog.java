/*
 * Shows a full-screen, cancellable dialog that loads a terms page URL in a WebView from the
 * com.tencent.smtt SDK. onCreate first configures the window, then inflates a named layout, sizes
 * the window to the owner activity's screen, adds a WebView to a container view and makes a close
 * button dismiss the dialog. Layout and view ids are looked up by resource name at run time, so
 * the layout must define the container and close views under those names.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.framework.AppContext;

/**
 * 一键登录协议条款对话框
 */
public class PhoneStatementDialog extends Dialog {

    /**
     * Read only once, in onCreate; changing it afterwards does not reload a shown page.
     */
    private String url;

    public PhoneStatementDialog(@NonNull Context context, @NonNull String url) {
        super(context);
        // The owner activity is recorded only for an Activity context; with any other context
        // applyOwnerSizing falls back to MATCH_PARENT.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup must come before setContentView, because Window.requestFeature is rejected
        // once content has been added.
        super.onCreate(savedInstanceState);

        // 初始化布局
        setupDialogWindow();
        // Inflated with the context from AppContext and with no parent, so the explicit layout
        // params given to setContentView decide its size.
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getLayoutContext());
        View contentView = inflater.inflate(
                ResourceIdLookup.getLayoutId("com_tencent_ysdk_phone_statement_dialog"), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setContentView(contentView, lp);
        applyOwnerSizing();

        // 创建WebView加载页面
        FrameLayout container = findViewById(
                ResourceIdLookup.getViewId("com_tencent_ysdk_phone_statement_webview_container"));
        // The WebView is created with the dialog's context, and JavaScript is enabled before
        // loading so that scripts on the page can run.
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Relies on the layout defining the container id; findViewById returns null otherwise, and
        // this call would throw.
        container.addView(webView);

        // 关闭按钮
        findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_phone_login_statement_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    private void setupDialogWindow() {
        // 点击空白区域可关闭
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window
                    .getAttributes();
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 全透明
            window.requestFeature(Window.FEATURE_NO_TITLE);// 无标题栏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(localLayoutParams);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Every window change is inside a catch that ignores exceptions, so a failure partway leaves
     * only the settings applied before it.
     */
    private void applyOwnerSizing() {
        try {
            Window window = getWindow();
            if (window != null) {
                // 全屏无状态栏
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                Activity activity = getOwnerActivity();
                // MATCH_PARENT is kept when no owner activity was recorded; otherwise the screen
                // width and height come from DisplayUtil.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (activity != null) {
                    width = DisplayUtil.getScreenWidth(activity);
                    height = DisplayUtil.getScreenHeight((Context) activity);
                }
                lp.width = width;
                lp.height = height;
                // 设置读取刘海异性显示
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Short-edges mode lets the window draw into a display cutout; this is applied
                    // only on API 28 and above, where the field exists.
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                    final View decorView = window.getDecorView();
                    // 内容布局延伸到状态栏区域
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
