/*
 * A ManagedDialog that shows and hides a layout found by id in the host activity, instead of using
 * a window of its own. If the layout is missing, show and dismiss do nothing. Subclasses supply
 * onAction.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.torvoro.ManagedDialog;

public abstract class NewsOverlayView extends ManagedDialog {
    public Activity activity;

    public int viewId;

    public NewsOverlayView(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    public abstract void onAction();

    @Override
    public void onDismiss() {
        ViewGroup mainLayout = ((ViewGroup) activity.findViewById(viewId));

        if (mainLayout == null) {
            return;
        }

        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isDismissible() {
        // Asking whether the dialog can be dismissed runs onAction as a side effect, and the
        // answer is always true.
        onAction();
        return true;
    }

    @Override
    public void onShow() {
        ViewGroup mainLayout = ((ViewGroup) activity.findViewById(viewId));

        if (mainLayout == null) {
            return;
        }

        // Returning true marks every touch on the layout as handled, so those touches are not
        // passed on to the views behind it.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; // consumes all motion events
            }
        });
        mainLayout.setVisibility(View.VISIBLE);
    }
}
