/*
 * Shows an accelerate tip that stays invisible unless NetworkSpeedTester reports the speed
 * accelerator as running. init() adds the view to the parent given earlier through setParentView,
 * checks visibility once, and registers an application-wide callback that checks it again each
 * time any activity resumes. A flag keeps the callback registered at most once across init() and
 * re-attachment, and detaching from the window unregisters it.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.AppContext;

public class AccelerateTipsView extends FrameLayout implements TabInfo {
    private ViewGroup parentView;
    private ActivityLifecycleAdapter lifecycleCallbacks;
    /**
     * Set only when the callback really reaches the Application, so onDetachedFromWindow
     * unregisters only what was registered and a re-attach can register again.
     */
    private boolean lifecycleCallbacksRegistered;

    public AccelerateTipsView(@NonNull Context context) {
        super(context);
        // The layout is inflated with AppContext's resource context, and its views are attached
        // straight into this FrameLayout.
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getResourceContext());
        inflater.inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_icon_menu_item_accelete_tips"), this);
        // INVISIBLE keeps the view's layout space, so the menu does not shift when the tip later
        // appears.
        setVisibility(INVISIBLE);
    }

    @Override
    public void init() {
        YLog.debug("YSDK", "init tips view");
        // setParentView must run before init for the view to be added; without a parent only the
        // visibility check and callback registration happen.
        if (null != parentView) {
            parentView.addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updateVisibility();
        // The callback object is built once and reused, so init calls after the first create no
        // extra callbacks.
        if (null == lifecycleCallbacks) {
            lifecycleCallbacks = new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    super.onActivityResumed(activity);
                    updateVisibility();
                }
            };
        }
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        if (null != lifecycleCallbacks && !lifecycleCallbacksRegistered) {
            AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacksRegistered = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach/attach cycle; before init the callback is still null, so
        // this does nothing.
        registerLifecycleCallbacks();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleCallbacksRegistered) {
            AppContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacksRegistered = false;
        }
    }

    @Override
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    private void updateVisibility() {
        boolean speedAccRunning = NetworkSpeedTester.isSpeedAccRunning(getContext().getApplicationContext());
        YLog.debug("YSDK", "speedAccRunning= " + speedAccRunning);
        setVisibility(speedAccRunning ? VISIBLE : INVISIBLE);
    }

    @Override
    public String getTipText() {
        // Follows the visibility set by the last check, not the live accelerator state.
        if (getVisibility() != VISIBLE) {
            return "";
        }
        return "已开启";
    }
}
