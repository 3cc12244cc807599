/*
 * Moves a tab indicator's horizontal edges between two tab views, easing the left and right edges
 * on opposite sine curves so the leading edge moves ahead of the trailing one.
 */
package app.tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.AnimationUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

public class TabIndicatorRenderer extends a_2
{
    /**
     * Maps progress 0..1 to 1 - cos(pi*f/2), a slow start; f=0.5 gives about 0.293.
     */
    public static float easeInSine(float f) {
        return (float) (1.0 - Math.cos((f * 3.141592653589793) / 2.0));
    }

    /**
     * Maps progress to sin(pi*f/2), a fast start; f=0.5 gives about 0.707, and both curves reach 1
     * at f=1.
     */
    public static float easeOutSine(float f) {
        return (float) Math.sin((f * 3.141592653589793) / 2.0);
    }


    @Override
    public void c(TabLayout layout, View a, View b, float v, Drawable indicator) {
        RectF aD = a_2.a(layout, a);
        RectF aD2 = a_2.a(layout, b);
        float left;
        float right;
        // Moving right, the right edge leads; the else branch, also taken for equal lefts, lets
        // the left edge lead.
        if (aD.left < aD2.left) {
            left = easeInSine(v);
            right = easeOutSine(v);
        }
        else {
            left = easeOutSine(v);
            right = easeInSine(v);
        }
        // Top and bottom keep the current bounds; the left and right coordinates are truncated to
        // int.
        indicator.setBounds(
                AnimationUtil.interpolate((int)aD.left, (int)aD2.left, left),
                indicator.getBounds().top,
                AnimationUtil.interpolate((int)aD.right, (int)aD2.right, right),
                indicator.getBounds().bottom);
    }
}
