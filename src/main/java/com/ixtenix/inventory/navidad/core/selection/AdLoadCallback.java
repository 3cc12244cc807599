package com.ixtenix.inventory.navidad.core.selection;

import com.ixtenix.inventory.api.core.AdUnits;

/**
 * Outcome of an ad unit's selection: an ad was loaded for it, or none could be.
 */
public interface AdLoadCallback {

    void onAdLoaded(AdUnits adUnit);

    void onAdLoadFailed(AdUnits adUnit);
}
