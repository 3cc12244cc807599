/*
 * Pauses the engine and hides a visible banner ad while navigation is open, then restores the
 * banner and resumes the engine on close.
 */
package app.navigation.binding

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

class BannerAdNavigationListener(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding
) : Navigation.OnStateChangeListener {
    /**
     * Set only when this listener hid the banner, so a banner hidden by other code stays hidden on
     * close.
     */
    private var bannerHiddenByNavigation = false

    private fun hideBannerAd() {
        if (inventoryBinding.isBannerAdVisible) {
            bannerHiddenByNavigation = true
            inventoryBinding.isBannerAdVisible = false
        }
    }

    private fun restoreBannerAd() {
        if (bannerHiddenByNavigation) {
            bannerHiddenByNavigation = false
            inventoryBinding.isBannerAdVisible = true
        }
    }

    override fun onStateChanged(isOpened: Boolean) {
        if (isOpened) {
            engineBinding.pause()
            hideBannerAd()
        } else {
            restoreBannerAd()
            engineBinding.resume()
        }
    }
}
