/*
 * Declares the ad facade. Formats come as load/show pairs: load methods report through
 * AdEventListener, show methods through AdCallbacks, and formats drawn into the layout (MREC,
 * IxbeVan, banners) also take a container ViewGroup. Formats shown in a container have a matching
 * close or stop call. Settings pass in once through init and are later changed through
 * updateSettings.
 */
package ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.ixtenix.inventory.api.core.AdIconData

interface AdsApi {
    /**
     * Being a suspend function, it can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun init(
        context: Context,
        settings: AdSettings,
    )

    @UiThread
    fun loadZenmeVia(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showZenmeVia(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun closeMrec()

    @UiThread
    fun closeIxbeVan()

    @UiThread
    fun loadIxbeVan(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showIxbeVan(
        activity: Activity,
        container: ViewGroup,
        adCallbacks: AdCallbacks,
    )

    fun destroy()

    suspend fun isLoadOnFirstSession(): Boolean

    /**
     * Get list of external dangerous permissions.
     * @return list of external dangerous permissions
     */
    fun getExternalDangerousPermissions(context: Context): List<String>

    /**
     * Get the icon path for the manual news button if applicable.
     * @return icon path or null
     */
    fun getTalbeVioIconPath(): String?

    @UiThread
    suspend fun zenmeViaEnabled(): Boolean

    @UiThread
    suspend fun talbeVioEnabled(): Boolean

    @UiThread
    fun loadTalbeVio(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showTalbeVio(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    /**
     * Synchronous and takes no Activity or listener, unlike loadIxbeNiaGrid and showIxbeNiaGrid
     * below.
     */
    fun getIxbeNiaGridIconData(): List<AdIconData>

    @UiThread
    fun loadSplash(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showSplash(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun showMrec(
        activity: Activity,
        container: ViewGroup,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun loadMrec(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun loadInterstitial(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showInterstitial(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun loadRewarded(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showRewarded(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun loadIxbeNiaGrid(
        activity: Activity,
        listener: AdEventListener,
    )

    @UiThread
    fun showIxbeNiaGrid(
        activity: Activity,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun loadNative(
        activity: Activity,
        listener: AdEventListener,
    )

    /**
     * No other show method in this interface takes a map from String keys to Views besides its
     * callbacks.
     */
    @UiThread
    fun showNative(
        activity: Activity,
        adCallbacks: AdCallbacks,
        lifecycles: Map<String, View>,
    )

    @UiThread
    fun onResume(activity: Activity)

    @UiThread
    fun onPause(activity: Activity)

    fun bannerMaxHeight(): Int

    /**
     * Banners use start/stop instead of load/show, and only the adjustable set has a preload step,
     * which reports through an AdEventListener like the load methods.
     */
    @UiThread
    fun startBanners(
        activity: Activity,
        container: ViewGroup,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun stopBanners()

    @UiThread
    fun preloadAdjustableBanners(
        activity: Activity,
        adEventListener: AdEventListener,
    )

    @UiThread
    fun startAdjustableBanners(
        activity: Activity,
        container: ViewGroup,
        adCallbacks: AdCallbacks,
    )

    @UiThread
    fun stopAdjustableBanners()

    /**
     * Takes no argument, so it can only signal that a position changed, not what the new position
     * is.
     */
    fun bannerPositionChanged()

    /**
     * The block receives an AdSettings, so it can change adaptiveBannersEnabled,
     * offlineBannerEnabled and paidUser; the val fields cannot be reassigned inside it.
     */
    suspend fun updateSettings(block: (AdSettings) -> Unit)
}
