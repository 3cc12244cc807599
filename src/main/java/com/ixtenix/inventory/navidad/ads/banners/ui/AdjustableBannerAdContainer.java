/*
 * A banner container whose ad area and label areas both size themselves to their content. The base
 * class calls getAdSize and getAdLabelSize while it is being constructed. configureAd lays out the
 * ad units from the adapter each time content is set or refreshed, and the labels are left as they
 * are.
 */
package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import com.ixtenix.inventory.navidad.EnvironmentInfo;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;

import adlayout.AdLayoutUtils;

/**
 * A banner ad container whose ad and label areas
 * wrap their content.
 */
public class AdjustableBannerAdContainer extends BaseAdContainer<BannerAdAdapter> {

    /**
     * Only this constructor sets adConfig; containers built from XML attributes keep whatever
     * adConfig the base class holds when configureAd runs.
     */
    public AdjustableBannerAdContainer(Context context, EnvironmentInfo environmentInfo) {
        super(context);
        this.adConfig = environmentInfo;
    }

    public AdjustableBannerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableBannerAdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The base class reads this during its own constructor, before any field of this class is set,
     * so it returns fixed values; dpToPx leaves WRAP_CONTENT unscaled.
     */
    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        return new Pair<>(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        return new Pair<>(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs after setAdContent has put the new view into adLayout, and again on each refresh, using
     * the ad units the adapter reports for the host activity.
     */
    @Override
    public void configureAd(BannerAdAdapter bannerAdAdapter, RelativeLayout adLayout) {
        AdLayoutUtils.applyLayout(
                adLayout,
                bannerAdAdapter.getAdUnits(getActivity()),
                adConfig
        );
    }

    /**
     * The top and bottom label layouts still get their WRAP_CONTENT size from the base class, but
     * nothing is laid out inside them.
     */
    @Override
    public void configureAdLabel(BannerAdAdapter bannerAdAdapter, FrameLayout adLabelLayout) {
        // nop, we don't show ad labels here
    }
}
