/*
 * A ManagedDialog bound to a layout found by id in the host activity. Showing it makes the layout
 * visible and swallows every touch on it. Dismissing it also calls NewsPluginHolder.notifyEmpty.
 * Subclasses supply onAction, which runs whenever dismissibility is queried.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.torvoro.ManagedDialog;

public abstract class NewsPanelView extends ManagedDialog {

    public Activity activity;

    public int viewId;

    public NewsPanelView(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    public abstract void onAction();

    @Override
    public void dismiss() {
        // The base dismissal runs before the holder is notified.
        super.dismiss();
        NewsPluginHolder.notifyEmpty();
    }

    @Override
    public void onDismiss() {
        ViewGroup mainLayout = ((ViewGroup) activity.findViewById(viewId));

        if (mainLayout == null) {
            return;
        }
    }

    @Override
    public boolean isDismissible() {
        // onAction runs every time dismissibility is queried, and the answer is always true.
        onAction();
        return true;
    }

    @Override
    public void onShow() {
        ViewGroup mainLayout = ((ViewGroup) activity.findViewById(viewId));

        if (mainLayout == null) {
            return;
        }

        // The listener returns true for every event, which consumes all touches on the layout.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; // consumes all motion events
            }
        });
        mainLayout.setVisibility(View.VISIBLE);
    }
}
