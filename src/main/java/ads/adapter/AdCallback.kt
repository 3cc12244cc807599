package ads.adapter

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * What the adapter's event dispatcher tells the display that showed the adapter's ad: shown,
 * clicked, dismissed (with whether the user earned the reward) or failed to show.
 */
interface AdCallback {
    fun onAdShown(adAdapter: AdAdapter)

    fun onAdClicked(adAdapter: AdAdapter)

    fun onAdRewarded(adAdapter: AdAdapter, rewarded: Boolean)

    fun onAdHidden(adAdapter: AdAdapter, reason: String?)
}
