/*
 * Describes the interstitial provider to the bidding layer with fixed network, format and
 * placement values and with preloading enabled.
 */
package app.ads.interstitial

import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import com.ixtenix.inventory.api.core.AdTypes
import app.bidding.AdProviderDescriptor

class InterstitialAdapterFactory(
    private val activity: FragmentActivity,
    private val engineBinding: EngineBinding
) : AdProviderDescriptor {

    override val networkName = "Outfit7"
    override val adType = AdTypes.INTERSTITIAL
    override val formatName = "interstitial"
    override val placement = "DEFAULT"
    override val isPreloadEnabled = true

    /**
     * Each call builds a new adapter on the stored activity and engine binding; placements,
     * payload and logAd are not used.
     */
    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        logAd: Boolean
    ): InterstitialAdapter =
        InterstitialAdapter(activity = activity, engineBinding = engineBinding)
}
