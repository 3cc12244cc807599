/*
 * Pauses the engine and hides a visible banner ad while navigation is active. When navigation
 * ends, it restores the banner and resumes the engine, in the reverse of the pause order.
 */
package app.navigation

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

class BannerAdNavigationListener(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding
) : Navigation.BackStackStateListener {

    /**
     * Set only when this listener hid the banner, so a banner that was already hidden stays hidden
     * after navigation.
     */
    private var bannerHiddenByNavigation = false

    private fun hideBannerAd() {
        if (inventoryBinding.isBannerAdVisible()) {
            bannerHiddenByNavigation = true
            inventoryBinding.setBannerAdVisible(false)
        }
    }

    private fun restoreBannerAd() {
        if (bannerHiddenByNavigation) {
            bannerHiddenByNavigation = false
            inventoryBinding.setBannerAdVisible(true)
        }
    }

    override fun onStateChanged(navigating: Boolean) {
        if (navigating) {
            engineBinding.pause()
            hideBannerAd()
        } else {
            restoreBannerAd()
            engineBinding.resume()
        }
    }
}
