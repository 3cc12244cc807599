/*
 * A draggable floating icon added to a window manager taken from DebugPanel. Pressing starts a
 * spin and records where the touch began. Moving more than 12 pixels repositions the window and
 * marks a drag. Releasing either performs a click, which asks DebugPanel to close its tips, or
 * snaps the icon to the left edge. show must run before any drag, because windowManager is null
 * until then and again after dismiss.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DebugIconView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by all instances, and 0 means not read yet, so a missing resource is looked up again
     * on every call.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;
    private float touchRawX;
    private float touchRawY;
    private float downRawX;
    private float downRawY;
    private Animation rotateAnimation;
    private boolean dragging;
    private ImageView iconImage;
    private WindowManager.LayoutParams layoutParams;

    /**
     * The touch offset inside the view at press time, subtracted in updatePosition so the icon
     * keeps the same point under the finger.
     */
    private float downX;
    private float downY;

    public DebugIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        this.iconImage = (ImageView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_debug_icon_image"));
        // Type 1000 is TYPE_APPLICATION_PANEL and -2 is WRAP_CONTENT. Format -3 is
        // PixelFormat.TRANSLUCENT, and gravity 8388659 is top|start, so x and y count from the
        // top-left. Flags 40 combine FLAG_NOT_FOCUSABLE (8) and FLAG_NOT_TOUCH_MODAL (32).
        this.layoutParams = new WindowManager.LayoutParams(1000);
        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        this.layoutParams.format = -3;
        this.layoutParams.gravity = 8388659;
        this.layoutParams.flags = 40;
        setOnClickListener(this);
        initAnimation();
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        return statusBarHeight;
    }

    private void initAnimation() {
        if (this.rotateAnimation == null) {
            // Spins from 359 to 0 degrees about the view's centre (type 1 is RELATIVE_TO_SELF at
            // 0.5), one turn every 800 ms, repeating (-1) until it is cleared on release.
            this.rotateAnimation = new RotateAnimation(359.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            this.rotateAnimation.setInterpolator(new LinearInterpolator());
            this.rotateAnimation.setDuration(800);
            this.rotateAnimation.setRepeatCount(-1);
        }
    }

    private void snapToLeftEdge() {
        this.layoutParams.x = 0;
        this.windowManager.updateViewLayout(this, this.layoutParams);
        setAlpha(1.0f);
    }

    private boolean isDragging() {
        // Either axis counts: moving 13 pixels right and 0 down is a drag, but 12 on both is not.
        return ((float) Math.abs(this.touchRawX - this.downRawX)) > 12.0f || ((float) Math.abs(this.touchRawY - this.downRawY)) > 12.0f;
    }

    private void updatePosition() {
        this.layoutParams.x = (int) (this.touchRawX - this.downX);
        // The y position is lifted a further 60 pixels above where the grip point alone would
        // place it.
        this.layoutParams.y = ((int) (this.touchRawY - this.downY)) - 60;
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    public void dismiss() {
        setVisibility(GONE);
        if (this.windowManager != null) {
            // After removal, show has to run again to re-add the view and fetch a window manager.
            this.windowManager.removeView(this);
        }
        this.windowManager = null;
    }

    public void show() {
        try {
            this.windowManager = DebugPanel.getInstance().getWindowManager();
            // The view is added on the first show and only re-laid out once it has a parent; any
            // throwable from the window manager is swallowed, so show fails silently.
            if (getParent() == null) {
                this.windowManager.addView(this, this.layoutParams);
            } else {
                this.windowManager.updateViewLayout(this, this.layoutParams);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        DebugPanel.getInstance().closeTips();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.touchRawX = motionEvent.getRawX();
        // Raw Y is shifted up by the status bar height so positions are measured from below the
        // bar.
        this.touchRawY = motionEvent.getRawY() - ((float) getStatusBarHeight());
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action, such as cancel,
        // just clears the drag flag.
        switch (motionEvent.getAction()) {
            case 0:
                this.iconImage.startAnimation(this.rotateAnimation);
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY() - ((float) getStatusBarHeight());
                break;
            case 1:
                this.iconImage.clearAnimation();
                if (!this.dragging) {
                    performClick();
                    break;
                } else {
                    snapToLeftEdge();
                    this.dragging = false;
                    break;
                }
            case 2:
                if (isDragging()) {
                    updatePosition();
                    this.dragging = true;
                    break;
                }
                break;
            default:
                this.dragging = false;
                break;
        }
        // Every event is consumed, so the whole gesture comes here and clicks are raised only
        // through performClick.
        return true;
    }
}
