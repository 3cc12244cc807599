/*
 * Full-screen transparent dialog showing a centered layout from the resource context whose icon
 * spins endlessly; the constructor builds the content first, then styles the window, then starts
 * the animation.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;

public class LoadingDialog extends Dialog {

    private ImageView icon;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Only an Activity context can be recorded as owner; any other context leaves the owner
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // The layout is inflated from the resource context rather than the dialog's own, so the id
        // from ResourceIdLookup has to resolve there.
        View view = LayoutInflater.from(AppContext.getInstance().getResourceContext())
                .inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_common_loading"), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setContentView(view, params);

        setupWindow();
        initViewSafely();
    }

    private void startRotation() {
        // 加载动画
        icon = (ImageView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_common_loading_icon"));
        // Pivots at half the view's width and height spin it around its center; stopping at 359
        // rather than 360 keeps the last frame from equalling the first on each repeat.
        Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(animation);
    }

    /**
     * If the icon id is not found, findViewById yields null and startRotation throws; the
     * exception is logged and the dialog still shows, just without motion.
     */
    private void initViewSafely() {
        try {
            startRotation();
        } catch (Exception e) {
            YLog.info("YSDK.CommonLoadingDialog", "initViewSafely exception= " + e.getMessage());
        }
    }

    private void setupWindow() {
        try {
            // Any failure while styling the window is swallowed, leaving the default look.
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
