/*
 * Assembles ad units by pairing a selection-side controller with a display-side controller and
 * returning the result as a specific ad type, such as BannerAd, InterstitialAd, RewardedAd or
 * FullscreenAd. Every method forwards its arguments, in the given order, to one constructor and
 * returns the new instance. The object holds no state. Only the rewarded unit needs a
 * RewardedAdSelectorController plus Compliance and AppServices; every other method takes a
 * SelectionLifecycle.
 */
package ad.navidad.selection

import app.ads.ActivityShowable
import app.ads.mrec.AdDisplayController
import app.ads4.AdViewController
import app.banner.AdUnitManager
import app.navidad.ads.NativeAdShowWrapper
import app.ads3.InterstitialAdsController
import ads.banner.AdControllerFacade
import ads.splash.HotSplashAdController
import ads.splash.SplashAdController
import ads.splash.SplashDisplayCallbacks
import ads.unit.AdDisplayCallbacks
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.BannerAd
import com.ixtenix.inventory.navidad.ContainerBannerAd
import com.ixtenix.inventory.navidad.FullscreenAd
import com.ixtenix.inventory.navidad.InterstitialAd
import com.ixtenix.inventory.navidad.NativeAd2
import com.ixtenix.inventory.navidad.RewardedAd
import com.ixtenix.inventory.navidad.ViewAd
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdController
import com.ixtenix.inventory.navidad.ads.gamewallgrid.IxbeNiaGridAdUnit
import com.ixtenix.inventory.navidad.ads.news.ZenmeViaAdUnit
import com.ixtenix.inventory.navidad.ads.news.TalbeVioAdUnit
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdUnit
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

object AdUnitFactory {

    /**
     * newSelectorAdUnit and newDisplayAdUnit have the same body. Each builds an AdControllerFacade
     * around an AdUnitManager.
     */
    fun newSelectorAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards AdUnitManager): @JvmSuppressWildcards BannerAd {
        return AdControllerFacade(selectorController, displayController)
    }

    fun newZenmeViaAdUnit(
        selectorController: @JvmSuppressWildcards SelectionLifecycle,
        displayController: @JvmSuppressWildcards ActivityShowable
    ): @JvmSuppressWildcards AdType.ZenmeVia {
        return ZenmeViaAdUnit(selectorController, displayController)
    }

    fun newDisplayAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards AdUnitManager): @JvmSuppressWildcards BannerAd {
        return AdControllerFacade(selectorController, displayController)
    }

    /**
     * The display-controller type decides which builder fits. ActivityShowable feeds the
     * interstitial, rewarded, ZenmeVia, TalbeVio and IxbeNia units. SplashDisplayCallbacks feeds
     * the two FullscreenAd builders. AdDisplayController feeds the IxbeVan and promo units.
     * AdDisplayCallbacks feeds only the video unit.
     */
    fun newInterstitialAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards ActivityShowable): @JvmSuppressWildcards InterstitialAd {
        return InterstitialAdsController(selectorController, displayController)
    }

    fun newVideoAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards AdDisplayCallbacks): @JvmSuppressWildcards NativeAd2 {
        return NativeAdShowWrapper(selectorController, displayController)
    }

    /**
     * The arguments reach RewardedAdUnit in the same order, so the selector, display controller,
     * compliance and app services must match its constructor by position.
     */
    fun newRewardedAdUnit(
        selectorController: @JvmSuppressWildcards RewardedAdSelectorController,
        displayController: @JvmSuppressWildcards ActivityShowable,
        compliance: @JvmSuppressWildcards Compliance,
        appServices: @JvmSuppressWildcards AppServices
    ): @JvmSuppressWildcards RewardedAd {
        return RewardedAdUnit(selectorController, displayController, compliance, appServices)
    }

    /**
     * Both FullscreenAd builders take SplashDisplayCallbacks. This one creates a
     * SplashAdController, and newOfferAdUnit creates a HotSplashAdController.
     */
    fun newNativeAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards SplashDisplayCallbacks): @JvmSuppressWildcards FullscreenAd {
        return SplashAdController(selectorController, displayController)
    }

    fun newIxbeVanAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards AdDisplayController): @JvmSuppressWildcards ContainerBannerAd {
        return IxbeVanAdController(selectorController, displayController)
    }

    fun newIxbeNiaAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards ActivityShowable): @JvmSuppressWildcards AdType.IxbeNiaGrid {
        return IxbeNiaGridAdUnit(selectorController, displayController)
    }

    fun newOfferAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards SplashDisplayCallbacks): @JvmSuppressWildcards FullscreenAd {
        return HotSplashAdController(selectorController, displayController)
    }

    fun newTalbeVioAdUnit(
        selectorController: @JvmSuppressWildcards SelectionLifecycle,
        displayController: @JvmSuppressWildcards ActivityShowable
    ): @JvmSuppressWildcards AdType.TalbeVio {
        return TalbeVioAdUnit(selectorController, displayController)
    }

    /**
     * Returns the unit as ViewAd. AdViewController is the only class built here for that type.
     */
    fun newPromoAdUnit(selectorController: @JvmSuppressWildcards SelectionLifecycle, displayController: @JvmSuppressWildcards AdDisplayController): @JvmSuppressWildcards ViewAd {
        return AdViewController(selectorController, displayController)
    }
}
