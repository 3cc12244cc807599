/*
 * Turns a selector controller and a display component into a typed AdType handle, one function per
 * placement, each returning a new instance and keeping no state. AdSelectorFactory builds
 * selectors of these types, but the parameter types do not tie a unit to a selector for the same
 * placement. For example, interstitialAdUnit accepts any AdSelectorController, including one built
 * for DEFAULT_SPLASH. The display dependency varies by placement: AdDisplayController2, AdShower,
 * MrecDisplay, or AdDisplayController plus an auto-refresh helper.
 */
package ad.factory

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdUnit
import com.ixtenix.inventory.navidad.ads.gamewallgrid.IxbeNiaGridAdUnit
import com.ixtenix.inventory.navidad.ads.news.ZenmeViaAdUnit
import com.ixtenix.inventory.navidad.ads.news.TalbeVioAdUnit
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdUnit
import com.ixtenix.inventory.navidad.core.display.AdDisplayController
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController
import ads.splash.SplashAdType
import ads.splash.HotSplashAdType
import ads.interstitial2.InterstitialAdType
import ads.selection.MrecAdHandler
import app.ads.display.AdShower
import app.ads.mrec.MrecDisplay
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdType

object AdUnitFactory {

    fun zenmeViaAdUnit(
        selectorController: AdSelectorController,
        displayController: AdDisplayController2
    ): AdType.ZenmeVia = ZenmeViaAdUnit(
        selectorController,
        displayController
    )

    /**
     * Only the banner takes an AutoRefreshBanner. It also uses AdDisplayController rather than the
     * AdDisplayController2 that five of the other builders take.
     */
    fun bannerAdUnit(
        selectorController: AdSelectorController,
        displayController: AdDisplayController,
        autoRefresh: AutoRefreshBanner
    ): AdType.Banner = BannerAdUnit(
        selectorController,
        displayController,
        autoRefresh
    )

    fun interstitialAdUnit(
        selectorController: AdSelectorController,
        displayController: AdDisplayController2
    ): AdType.Interstitial = InterstitialAdType(
        selectorController,
        displayController
    )

    /**
     * Requires the concrete RewardedAdSelectorController that AdSelectorFactory.rewardedSelector
     * returns. It is the only builder that also takes Compliance and AppServices.
     */
    fun rewardedAdUnit(
        selectorController: RewardedAdSelectorController,
        displayController: AdDisplayController2,
        compliance: Compliance,
        appServices: AppServices
    ): AdType.Rewarded = RewardedAdUnit(
        selectorController,
        displayController,
        compliance,
        appServices
    )

    fun splashAdUnit(
        selectorController: AdSelectorController,
        displayController: AdShower
    ): AdType.Splash = SplashAdType(
        selectorController,
        displayController
    )

    fun ixbeVanAdUnit(
        selectorController: AdSelectorController,
        displayController: MrecDisplay
    ): AdType.IxbeVan = IxbeVanAdType(
        selectorController,
        displayController
    )

    fun ixbeNiaGridAdUnit(
        selectorController: AdSelectorController,
        displayController: AdDisplayController2
    ): AdType.IxbeNiaGrid = IxbeNiaGridAdUnit(
        selectorController,
        displayController
    )

    /**
     * Declared to return AdType.Splash, the same type as splashAdUnit, while it constructs
     * HotSplashAdType. Callers therefore see both splash variants through one type.
     */
    fun hotSplashAdUnit(
        selectorController: AdSelectorController,
        displayController: AdShower
    ): AdType.Splash = HotSplashAdType(
        selectorController,
        displayController
    )

    fun talbeVioAdUnit(
        selectorController: AdSelectorController,
        displayController: AdDisplayController2
    ): AdType.TalbeVio = TalbeVioAdUnit(
        selectorController,
        displayController
    )

    /**
     * Uses a block body, unlike its siblings, but works the same way: it wraps the pair in a new
     * MrecAdHandler typed as AdType.Mrec.
     */
    fun mrecAdUnit(
        selectorController: AdSelectorController,
        displayController: MrecDisplay
    ): AdType.Mrec {
        return MrecAdHandler(
            selectorController,
            displayController
        )
    }
}
