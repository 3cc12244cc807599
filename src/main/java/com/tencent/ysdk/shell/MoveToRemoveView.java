/*
 * A drop target for a floating icon. It inflates its layout and reports whether the icon view's
 * on-screen rectangle overlaps the target icon's rectangle. It also switches the target's image
 * and text colour between a focused look and a normal look. One Rect and one int array are reused
 * for screen positions, so each call overwrites the previous result.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class MoveToRemoveView extends RelativeLayout {

    public boolean showing;
    private TextView closeText;
    private ImageView icon;
    private Rect bounds = new Rect();
    private int[] location = new int[2];
    private boolean highlighted = false;

    @ColorInt
    private int focusedColor;
    @ColorInt
    private int normalColor;

    public MoveToRemoveView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_icon_floatmenu_bg"), this);
        icon = (ImageView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_movetoremove_icon"));
        closeText = (TextView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_close_text"));
        focusedColor = Color.parseColor("#FFFFFF");
        // Normal is white with alpha A6 (about 65% opaque); focused is fully opaque white.
        normalColor = Color.parseColor("#A6FFFFFF");

    }

    public Rect getIconScreenBounds() {
        icon.getLocationOnScreen(location);
        bounds.left = location[0];
        bounds.top = location[1];
        // Measured sizes are used, so before layout the bounds collapse to a zero-size rectangle
        // at the icon's position.
        bounds.right = bounds.left + icon.getMeasuredWidth();
        bounds.bottom = bounds.top + icon.getMeasuredHeight();
        return bounds;
    }

    public void setHighlighted(boolean highlight) {
        if (highlight) {
            // The highlighted flag makes repeated calls with the same value do nothing. Resources
            // are swapped only on a change, and re-setting the same layout params requests a new
            // layout.
            if (!highlighted) {
                icon.setImageResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_remove_focus"));
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                icon.setLayoutParams(layoutParams);
                closeText.setTextColor(focusedColor);
                highlighted = true;
            }
        } else {
            if (highlighted) {
                highlighted = false;
                icon.setImageResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_remove"));
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                icon.setLayoutParams(layoutParams);
                closeText.setTextColor(normalColor);
            }
        }
    }

    public boolean isOverlapping(View floatIconView) {
        final int width = floatIconView.getMeasuredWidth();
        final int height = floatIconView.getMeasuredHeight();
        floatIconView.getLocationOnScreen(location);
        int xStart = location[0];
        // x and y are copied into locals first, because getIconScreenBounds below writes into the
        // same location array.
        int yStart = location[1];

        final int xEnd = xStart + width;
        final int yEnd = yStart + height;

        // Rect.intersects requires a positive-area overlap, so rectangles that only share an edge
        // do not count.
        return getIconScreenBounds().intersects(xStart, yStart, xEnd, yEnd);
    }
}
