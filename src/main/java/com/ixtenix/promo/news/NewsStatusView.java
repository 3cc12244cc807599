/*
 * A ManagedDialog that shows a layout found by id in the host activity and tracks a pending
 * payload. start stores the payload, marks it pending and shows the dialog. Dismissing hides the
 * layout and clears the pending flag. Subclasses supply onAction, which runs whenever
 * dismissibility is queried.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.torvoro.ManagedDialog;

public abstract class NewsStatusView extends ManagedDialog {

    public boolean pending;

    public String payload;

    public Activity activity;
    public int viewId;

    public NewsStatusView(Activity activity, int viewId) {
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
        // pending is cleared only when the layout is found. If the layout is missing, pending
        // stays true after dismissal.
        pending = false;
    }

    @Override
    public boolean isDismissible() {
        onAction();
        return true;
    }

    @Override
    public void onShow() {
        ViewGroup mainLayout = ((ViewGroup) activity.findViewById(viewId));

        if (mainLayout == null) {
            return;
        }

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; // consumes all motion events
            }
        });
        mainLayout.setVisibility(View.VISIBLE);
    }

    public void start(String payload) {
        // A second start overwrites the previous payload and sets pending again.
        pending = true;
        this.payload = payload;
        show();
    }

}
