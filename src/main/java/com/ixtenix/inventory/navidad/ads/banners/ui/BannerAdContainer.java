/*
 * A banner container with a fixed-size ad strip and labels above and below it. The base class
 * scales the dp sizes from getAdSize and getAdLabelSize by the screen density when it inflates its
 * views. After that, configureAd and configureAdLabel adapt both areas to the adapter's ad units.
 */
package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import com.ixtenix.inventory.navidad.EnvironmentInfo;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;

import adlayout.AdLayoutUtils;

public class BannerAdContainer extends BaseAdContainer<BannerAdAdapter> {

    public BannerAdContainer(Context context) {
        super(context);
    }

    public BannerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets adConfig, which configureAd passes on to the layout helper.
     */
    public BannerAdContainer(Activity activity, EnvironmentInfo environmentInfo) {
        super(activity);
        this.adConfig = environmentInfo;
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        // The size is in dp: at density 2, dpToPx turns it into 640 by 20 pixels.
        return new Pair<>(320, 10);
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        // The width wraps the content and is not scaled, while the height of 50 dp becomes 100
        // pixels at density 2.
        return new Pair<>(LayoutParams.WRAP_CONTENT, 50);
    }

    @Override
    public void configureAd(BannerAdAdapter bannerAdAdapter, RelativeLayout adLayout) {
        AdLayoutUtils.applyLayout(
                adLayout,
                bannerAdAdapter.getAdUnits(getActivity()),
                adConfig
        );
    }

    /**
     * The base class calls this once for the bottom label and once for the top label, so both get
     * the same adjustment.
     */
    @Override
    public void configureAdLabel(BannerAdAdapter bannerAdAdapter, FrameLayout adLabelLayout) {
        AdLayoutUtils.applyLabelLayout(
                adLabelLayout.getLayoutParams(),
                bannerAdAdapter.getAdUnits(getActivity())
        );
    }
}
