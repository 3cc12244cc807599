/*
 * Extends the view pager so that swiping can be turned off and page scroll animations can be
 * slowed down or sped up. initScroller uses reflection to put a scroller that scales every
 * requested duration by a factor in place of the pager's own scroller, keeping its interpolator.
 * Touch handling runs only while swipeEnabled is true, which is false until
 * setViewPagerSwipable(true) is called.
 */
package com.ixtenix.promo.news.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NewsViewPager extends ViewPager {
    //
    // INFO: Scroller whose scroll duration is scaled by a configurable factor.
    //
    public class DurationScroller extends Scroller {
        /**
         * A factor of 1.0 leaves durations unchanged; values above 1 slow scrolls and values below
         * 1 speed them up.
         */
        public double scrollDurationFactor = 1.0;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationFactor(double scrollDurationFactor2) {
            scrollDurationFactor = scrollDurationFactor2;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales and truncates, e.g. 250 ms with factor 3.0 gives 750 ms, and with factor 0.3
            // gives 75 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }

    // INFO: Custom scroller to be used internally.
    public DurationScroller scroller = null;

    // INFO: Swipe enabled switch.
    public boolean swipeEnabled;

    public NewsViewPager(Context context) {
        super(context);
        initScroller();
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Any exception is swallowed, and then the pager keeps its own scroller and the scroller field
     * stays null.
     */
    public final void initScroller() {

        try {
            //
            // Get "mScroller" field.
            //

            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            //
            // Get "sInterpolator" field.
            //

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            // The interpolator field is static, which is why it is read with a null instance
            // below; reusing it keeps the easing and changes only the timing.
            interpolatorField.setAccessible(true);

            //
            // Set "mScroller".
            //

            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) { }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, super is not called, so the pager neither intercepts nor
        // consumes touches; children still get them and setCurrentItem still pages.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    //
    // public API
    //

    public void setScrollDurationFactor(double scrollFactor) {
        // Depends on initScroller having installed the scroller; otherwise the field is null.
        scroller.setScrollDurationFactor(scrollFactor);
    }

    public void setViewPagerSwipable(boolean shouldSwipe) {
        swipeEnabled = shouldSwipe;
    }
}
