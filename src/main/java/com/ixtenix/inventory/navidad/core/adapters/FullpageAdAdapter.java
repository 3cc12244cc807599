package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import ads.adapter.AdAdapterEventListener;

/**
 *
 * This interface is used to represent fullscreen ad adapter.
 *
 * @see AdAdapter
 */
public interface FullpageAdAdapter extends AdAdapter {
    /**
     * Display the fullscreen ad.
     *
     * @param activity Activity to display the ad on
     * @param listener AdAdapterEventListener that adapter fires events on
     */
    void show(Activity activity, AdAdapterEventListener listener);
}
