/*
 * Connects the game engine with an optional IxbeNiaApi. Engine calls arrive through the public
 * methods. Each one records a breadcrumb and hands its work to ixbeNia, the ad manager or the
 * engine messenger. The inner listener turns IxbeNiaApi callbacks into engine messages or into
 * banner and native-ad calls. The adReady flag is state shared between reload, isReady and
 * bindViews, so a native ad is shown only after a successful load that no show has yet used. Most
 * calls into ixbeNia are launched on mainCoroutineScope, while icon-ad loading and showing run on
 * scope.
 */
package com.ixtenix.engine.ixbenia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.AdManager
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.ixbenia.IxbeNiaApi
import com.squareup.moshi.Types
import app.ixbenia.toIxbeNiaIcons
import logging.facade.NamedRegistry
import logging.felisLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class IxbeNiaBindingImpl(
    activity: Activity,
    private val engineMessenger: EngineMessengerApi,
    private val billingBinding: BillingBinding,
    private val ads: AdManager,
    private val ixbeNia: IxbeNiaApi?,
    private val scope: CoroutineScope,
    private val mainCoroutineScope: CoroutineScope,
    private val jsonParser: JsonParser,
) : IxbeNiaBinding {

    private val logger = NamedRegistry.intern("IxbeNiaPlugin")
    /**
     * Only a successful native-ad load in reload sets this to true. A failed load clears it, and
     * so does either outcome of the show in bindViews. AtomicBoolean keeps reads and writes
     * consistent if those callbacks arrive on other threads.
     */
    private val adReady = AtomicBoolean()

    private val listener = object : IxbeNiaApi.IxbeNiaListener {

        override fun applyConfig(config: JSONObject) {
            config?.let {
                engineMessenger.send("IxbeNiaPlugin", "OnInstantRewardClaim", it.toString())
            }
        }

        // The banner is shown only to users that billingBinding does not report as paid, and its
        // trailing lambda closes ixbeNia. Nothing happens when ixbeNia is null.
        override fun attachTo(bannerContainer: ViewGroup) {
            ixbeNia?.apply {
                // Show game wall banner
                if (!billingBinding.isPaidUser()) {
                    ads.banner().show(
                        viewGroup = bannerContainer
                    ) {
                        closeIxbeNia()
                    }
                }
            }
        }

        // This mirrors attachTo: it hides the banner for non-paid users and does nothing without
        // ixbeNia.
        override fun dismiss() {
            ixbeNia?.apply {
                // Hide game wall banner
                if (!billingBinding.isPaidUser()) {
                    ads.banner().hide()
                }
            }
        }

        // Returns true only when a loaded ad was ready and show was requested; false leaves
        // adReady untouched. Success and failure both clear adReady, so a second call before the
        // next reload returns false. When the ad reports its provider, that id goes to
        // ixbeNia.navigateTo.
        override fun bindViews(adViews: Map<String, View>, params: Map<String, Any>): Boolean {
            if (isReady()) {
                ads.nativeAd().show(
                    onSuccess = { type, provider ->
                        onAdLoaded()
                        adReady.set(false)
                    },
                    onFailure = {
                        onAdLoaded()
                        adReady.set(false)
                    },
                    adViews = adViews,
                    onAdLoaded = { provider ->
                        setAdProvider(provider)
                    }
                )
                return true
            }
            return false
        }

        override fun isReady(): Boolean = adReady.get()

        override fun isShowing(): Boolean {
            engineMessenger.send("IxbeNiaPlugin", "CloseIxbeNia", "")
            return false
        }

        override fun onBack() {
            engineMessenger.send("IxbeNiaPlugin", "OnIxbeNiaClose", "")
        }

        // A successful load marks the ad ready and calls ixbeNia.setStatus(true) with an empty
        // adapter name. A failure clears readiness and calls setStatus(false), so ixbeNia's status
        // follows whether bindViews can succeed.
        override fun reload() {
            ads.nativeAd().load(
                onLoad = {
                    adReady.set(true)
                    // Call after a successful native ad "load" request.
                    showRewardAd("")
                },
                onFail = {
                    adReady.set(false)
                    dismissRewardAd()
                }
            )
        }

        // Booleans reach the engine in their toString form, "true" or "false"; setVisible below
        // does the same.
        override fun setAnimated(animated: Boolean) {
            engineMessenger.send("IxbeNiaPlugin", "IxbeNiaAvailable", animated.toString())
        }

        override fun setVisible(visible: Boolean) {
            engineMessenger.send("IxbeNiaPlugin", "IxbeNiaRewardAvailable", visible.toString())
        }

        override fun handleAction(id: String): Boolean {
            engineMessenger.send("IxbeNiaPlugin", "OpenMinigame", id)
            return false
        }
    }

    /**
     * Held weakly so that this binding does not by itself keep the Activity from being collected.
     */
    private val activityRef = WeakReference(activity)

    init {
        // Kotlin runs initializers in declaration order, so listener must stay declared above this
        // block or a null listener would be assigned. With no ixbeNia, none of the callbacks
        // above are ever wired.
        ixbeNia?.setListener(listener)
    }

    override fun HideIxbeNia() {
        felisLogger().debug(logger, "debug IxbeNiaPlugin.HideIxbeNia() called")
        FelisErrorReporting.reportBreadcrumb(logger.name, "HideIxbeNia")
        mainCoroutineScope.launch {
            enableIxbeNia()
        }
    }

    override fun LoadIxbeNiaIconAds() {
        FelisErrorReporting.reportBreadcrumb(logger.name, "LoadIxbeNiaIconAds")
        // If fullScreenAds is null, no load starts and the engine gets no reply. On success the
        // ads are converted to IxbeNiaIconData and sent as a JSON array, and a null result from
        // getAds sends nothing.
        scope.launch {
            ads.fullScreenAds?.load(
                onSuccess = {
                    ads.fullScreenAds?.getAds()?.let { icons ->
                        @Suppress("UNCHECKED_CAST")
                        val message = (icons as List<AdIconData>).toIxbeNiaIcons().serializeIconData()
                        engineMessenger.send("IxbeNiaPlugin", "OnIxbeNiaIconAdsLoaded", message)
                    }
                },
                onFailure = {
                    felisLogger().debug(logger, "Failed to load game wall icon ad")
                }
            )
        }
    }

    override fun ShowIxbeNia() {
        felisLogger().debug(logger, "debug IxbeNiaPlugin.ShowIxbeNia() called")
        FelisErrorReporting.reportBreadcrumb(logger.name, "ShowIxbeNia")
        mainCoroutineScope.launch {
            openIxbeNia()
        }
    }

    override fun ShowIxbeNiaIconAd(adId: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "ShowIxbeNiaIconAd")
        scope.launch {
            // Only a finished ad answers the engine, with OnIxbeNiaIconAdClosed; a dismissal is
            // only logged.
            ads.fullScreenAds?.show(
                onFinished = { adType, adNetwork ->
                    engineMessenger.send("IxbeNiaPlugin", "OnIxbeNiaIconAdClosed", "")
                },
                onDismissed = {
                    felisLogger().debug(logger, "Failed to show game wall icon ad")
                }
            )
        }
    }

    override fun StartPublisher(minigameConfiguration: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "StartPublisher")
        mainCoroutineScope.launch {
            // start runs before the configuration is passed through showMessage, and
            // UpdateMinigames later reuses showMessage without starting again.
            ixbeNia?.apply {
                start()
                showMessage(minigameConfiguration)
            }
        }
    }

    override fun ToggleSfxSound(enabled: Boolean) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "ToggleSfxSound")
        mainCoroutineScope.launch {
            ixbeNia?.setInteractive(enabled)
        }
    }

    override fun UpdateMinigames(minigameConfiguration: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "UpdateMinigames")
        // Unlike StartPublisher, this calls showMessage on the caller's thread and skips start.
        ixbeNia?.showMessage(minigameConfiguration)
    }

    private fun enableIxbeNia() = ixbeNia?.setBannerVisible(true)

    private fun onAdLoaded() {}

    /**
     * This evaluates to null when ixbeNia is null, and openIxbeNia treats that as a failure to
     * show.
     */
    private fun presentIxbeNia() = ixbeNia?.show()

    private fun dismissRewardAd() = ixbeNia?.setStatus(false, "")

    private fun showRewardAd(adapterName: String) = ixbeNia?.setStatus(true, adapterName)

    /**
     * The native ad's provider id becomes the navigateTo target.
     */
    private fun setAdProvider(adProviderId: String) = ixbeNia?.navigateTo(adProviderId)

    private fun closeIxbeNia() = ixbeNia?.close()

    private fun openIxbeNia() {
        felisLogger().debug(logger, "debug IxbeNiaPlugin.openIxbeNia() called")
        // The engine is told the native dialog was cancelled when there is no ixbeNia, or when
        // presentIxbeNia yields null.
        if (ixbeNia == null || presentIxbeNia() == null) {
            engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    private fun List<IxbeNiaIconData>.serializeIconData(): String {
        // Moshi needs the full List<IxbeNiaIconData> type because the element type is erased at
        // runtime.
        val type = Types.newParameterizedType(List::class.java, IxbeNiaIconData::class.java)
        // The returned string is the payload of OnIxbeNiaIconAdsLoaded.
        return jsonParser.toJson(type, this)
    }
}
