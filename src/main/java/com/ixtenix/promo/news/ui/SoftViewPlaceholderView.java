/*
 * Turns a relative layout into a container that is visible only while it has children. After
 * inflation it installs a hierarchy listener: adding a child makes the view visible, and removing
 * a child when the count reaches zero sets it to GONE. Children inflated from XML are added before
 * onFinishInflate runs, so they do not trigger the listener.
 */
package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.locator.TimestampFormats;

public class SoftViewPlaceholderView extends RelativeLayout {

    public SoftViewPlaceholderView(Context context) {
        super(context);
    }

    public SoftViewPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftViewPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //
    // view callbacks
    //

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Registering here rather than in the constructors means the listener is in place once,
        // after the XML children already exist.
        registerHierarchyListener();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    //
    // helper methods
    //

    // Shows this view when a child is added and hides it once the last child is removed.
    public final void registerHierarchyListener() {
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TimestampFormats.INSTANCE.logger().log("parent = " + parent + ", child = " + child);
                // isShown is also false when an ancestor is hidden or the view is detached, so
                // this may set VISIBLE again on a view that is already VISIBLE.
                if (!isShown()) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                TimestampFormats.INSTANCE.logger().log("parent = " + parent + ", child = " + child);
                // At zero or fewer children the view becomes GONE, so it takes no space in the
                // layout until a child is added again.
                if (getChildCount() <= 0) {
                    setVisibility(GONE);
                }
            }
        });
    }
}
