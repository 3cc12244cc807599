/*
 * Builds InterstitialAd renderers for a fixed network name, the interstitial type and the DEFAULT
 * placement, and is always enabled.
 */
package interstitial

import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import com.ixtenix.inventory.api.core.AdTypes
import ad.renderer.AdRendererFactory

class InterstitialAdFactory(val fragmentActivity: FragmentActivity, val engineBinding: EngineBinding) : AdRendererFactory {
    override val networkName: String = "Outfit7"
    override val adType: AdTypes = AdTypes.INTERSTITIAL
    override val placement: String = "DEFAULT"
    override val isEnabled: Boolean = true

    /**
     * Ignores placements, payload and userDataRequested, so every call returns a new renderer with
     * the same activity and engine binding.
     */
    override fun create(placements: Map<String, String>, payload: Map<String, Any?>, userDataRequested: Boolean): InterstitialAd =
        InterstitialAd(fragmentActivity, engineBinding)
}
