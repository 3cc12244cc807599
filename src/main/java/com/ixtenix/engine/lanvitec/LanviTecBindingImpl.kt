/*
 * Connects the engine to the LanviTec hub and to the full-screen ads catalog. Results reach the
 * engine as named messages through engineMessenger. Hub config is requested at construction and
 * again each time the config state completes. Every hub call does nothing when lanviTec or its hub
 * is null. Ad loading and showing run on scope, and loaded icons reach the engine as a JSON string
 * built with Moshi.
 */
package com.ixtenix.engine.lanvitec

import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.AdsCatalog
import com.ixtenix.felis.core.compat.runBlockingWithTimeout
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.squareup.moshi.Types
import app.config.ResultState
import app.config.ServiceUrls
import app.ixbenia.toIxbeNiaIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Loggers
import logging.facade.Named
import logging.facade.NamedRegistry

@Suppress("BlockingMethodInNonBlockingContext")
internal class LanviTecBindingImpl(
    private val engineMessenger: EngineMessengerApi,
    private val lanviTec: LanviTec?,
    private val activity: FragmentActivity,
    private val ads: AdsCatalog,
    private val jsonParser: JsonParser,
    private val performanceTracker: PerformanceTracker,
    private val scope: CoroutineScope,
    private val config: Config
) : LanviTecBinding {

    /**
     * Its name doubles as the tag for the ad breadcrumbs below.
     */
    private val logger: Named = NamedRegistry.intern("LanviTecPlugin")

    init {
        // Asks for the hub config with whatever service URLs exist at construction.
        scope.launch {
            requestHubConfigIfNeeded(config.getServiceUrls())
        }
        // The observer is bound to the activity's lifecycle. Each later Completed state triggers
        // another request, so the same config may be requested several times.
        config.getState().observe(activity, FunctionObserver { state -> handleHubState(state) })
    }

    private fun handleHubState(state: ResultState?) {
        if (state is ResultState.Completed) {
            scope.launch {
                requestHubConfigIfNeeded(config.getServiceUrls())
            }
        }
    }

    private fun requestHubConfigIfNeeded(serviceUrls: ServiceUrls?) {
        // A request is made only when the URLs are non-null and the hub URL list has at least one
        // entry. Null URLs or an empty list skip it silently.
        if (serviceUrls?.xpHubUrlServiceList?.isNotEmpty() == true) {
            requestHubConfig()
        }
    }

    private fun toJson(list: List<IxbeNiaIconData>?): String {
        // Moshi needs the full generic type to serialize a List of IxbeNiaIconData.
        val type = Types.newParameterizedType(List::class.java, IxbeNiaIconData::class.java)
        // A null list is passed straight to the parser.
        return jsonParser.toJson(type, list)
    }

    override fun isHubEnabled(): Boolean {
        return performanceTracker.trackSpan("IsHubEnabled") {
            // A null result, which includes a missing lanviTec or hub, is reported as disabled.
            runBlockingWithTimeout {
                // The hub check blocks the calling thread, within a timeout, and is measured as
                // the "IsHubEnabled" span.
                lanviTec?.hub?.isEnabled()
            } ?: false
        }
    }

    override fun loadIxbeNiaIconAds() {
        FelisErrorReporting.reportBreadcrumb(logger.name, "loadIxbeNiaIconAds")
        scope.launch {
            ads.fullScreenAds?.load(onSuccess = {
                ads.fullScreenAds?.getAds()?.let {
                    // The loaded ads are treated as AdIconData, mapped to icon data and sent as
                    // JSON. If getAds returns null, no message is sent.
                    engineMessenger.send("NativeInterface", "OnIxbeNiaIconAdsLoaded", toJson((it as List<AdIconData>).toIxbeNiaIcons())
                    )
                }
            }, onFailure = {
                // Load failures are not forwarded to the engine
                Loggers.getLogger()
            })
        }
    }

    override fun openPromotedAppStore(actionUrl: String) {
        // The activity is passed along so the hub can open the store from it.
        lanviTec?.hub?.openPromotedAppStore(actionUrl, activity)
    }

    /**
     * If lanviTec or its hub is null, neither callback runs, so the engine gets no reply.
     */
    override fun requestEmbeddedPromotion() {
        // Both outcomes are sent to HubMapPlugin under distinct method names, so the engine can
        // tell them apart.
        lanviTec?.hub?.requestEmbeddedPromotion(
            { success ->
                engineMessenger.send("HubMapPlugin", "OnEmbeddedPromotionLoaded", success)
            },
            { failure ->
                engineMessenger.send("HubMapPlugin", "OnEmbeddedPromotionFailed", failure)
            })
    }

    override fun requestHubConfig() {
        // Shares its success and failure message names with the automatic requests made from init
        // and handleHubState.
        lanviTec?.hub?.requestConfig(
            { success ->
                engineMessenger.send("HubMapPlugin", "OnHubConfigLoaded", success)
            },
            { failure ->
                engineMessenger.send("HubMapPlugin", "OnHubConfigFailed", failure)
            }
        )
    }

    override fun showEmbeddedPromotion(actionType: String) {
        // The completion callback is empty, so the engine gets no reply once the action finishes.
        lanviTec?.hub?.handleEmbeddedAction(actionType, activity) {}
    }

    override fun showIxbeNiaIconAd(adId: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "showIxbeNiaIconAd")
        scope.launch {
            // Both finish arguments are ignored, and the engine gets only an empty-payload close
            // message.
            ads.fullScreenAds?.show(onFinished = { _, _ ->
                engineMessenger.send("NativeInterface", "OnIxbeNiaIconAdClosed", "")
            }, onDismissed = {
                // Show failures are not forwarded to the engine
                Loggers.getLogger()
            })
        }
    }
}
