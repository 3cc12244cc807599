/*
 * Serves the hub and embedded-promotion side of LanviTec. It reports whether the hub ad unit is
 * configured, fetches hub config and embedded promotions from the repository on coroutines over
 * the given dispatcher, and returns results as strings through callbacks. A fetched promotion is
 * held in pendingPromotion until handleEmbeddedAction takes it on the UI thread and either shows
 * an ad or opens the store. If no promotion is pending, the action just calls onClosed.
 */
package com.ixtenix.felis.lanvitec

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.rtb.dto.RtbErrorReason
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.felis.lanvitec.hub.HubRepository
import com.ixtenix.felis.lanvitec.hub.InitialHubConfigRequestWarmup
import com.ixtenix.felis.lanvitec.hub.getFirstBidAdm
import com.ixtenix.felis.lanvitec.hub.getFirstBidCba
import com.ixtenix.felis.lanvitec.hub.getFirstBidCreativeType
import com.ixtenix.felis.lanvitec.hub.parseEmbeddedPayload
import com.ixtenix.felis.lanvitec.hub.resolvePromotionUrl
import com.ixtenix.felis.lanvitec.hub.serializeEmbeddedResponse
import com.ixtenix.felis.lanvitec.hub.serializeHubConfig
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import lanvitec.install.LanviTecInstallUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class HubImpl(
    private val config: Config,
    private val repository: HubRepository,
    private val warmup: InitialHubConfigRequestWarmup,
    private val jsonParser: JsonParser,
    private val ads: Ads,
    private val installDetector: InstallDetector,
    private val dispatcher: CoroutineDispatcher,
) : LanviTec.Hub {

    /**
     * Each new request cancels the job of its own kind, so a stale collection stops sending
     * callbacks.
     */
    private var configJob: Job? = null
    private var promotionJob: Job? = null
    /**
     * Written from a dispatcher coroutine and read and cleared on the UI thread. Holds at most one
     * promotion, and each is used only once.
     */
    private var pendingPromotion: EmbeddedPromotionData? = null

    override suspend fun isEnabled(): Boolean {
        // With no LanviTec config the hub counts as disabled. Otherwise it is enabled only if an
        // ad unit with the HUB id is listed.
        val adUnits = config.getLanviTec()?.adUnits ?: return false
        return adUnits.any { it.id == LanviTecAdUnit.HUB.id }
    }

    override fun prepare(activity: FragmentActivity, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        // The activity is not used here. The warmup decides whether requestConfig runs.
        warmup.requestIfNeeded { requestConfig(onSuccess, onFail) }
    }

    override fun requestConfig(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        configJob?.cancel()
        configJob = CoroutineScope(dispatcher).launch {
            val result = repository.requestHub()
            // Every emitted response triggers exactly one callback, so onSuccess or onFail can
            // fire more than once per request.
            result.collect { rtbResponse ->
                val promotion = repository.getRenderingControl(LanviTecAdUnit.HUB)
                val error = rtbResponse.error
                when {
                    // NO_FILL counts as success with an empty string, and any other error goes to
                    // onFail. With no rendering control, the ad label defaults to shown.
                    error?.reason == RtbErrorReason.NO_FILL.value -> onSuccess("")
                    error != null -> onFail(error.toString())
                    else -> onSuccess(
                        rtbResponse.serializeHubConfig(
                            jsonParser,
                            promotion?.showAdLabel ?: true
                        )
                    )
                }
            }
        }
    }

    override fun openPromotedAppStore(
        actionUrl: String,
        activity: FragmentActivity,
    ) {
        // This job is not kept, so later calls never cancel it.
        CoroutineScope(dispatcher).launch {
            // The looked-up promotion is not passed on to the store opener
            repository.getRenderingControl(LanviTecAdUnit.HUB)
            LanviTecInstallUtils.openAppInStore(
                activity, null, actionUrl, installDetector
            )
        }
    }

    override fun handleEmbeddedAction(
        actionType: String,
        activity: FragmentActivity,
        onClosed: () -> Unit,
    ) {
        activity.runOnUiThread {
            val promo = pendingPromotion

            // The promotion is taken and cleared before dispatching. A second action for the same
            // promotion therefore only gets onClosed.
            if (promo == null) {
                onClosed()
                return@runOnUiThread
            } else {
                pendingPromotion = null
            }

            when (EmbeddedPromotionActionType.fromName(actionType)) {
                EmbeddedPromotionActionType.AD -> showAd(promo, onClosed)
                EmbeddedPromotionActionType.OPEN_STORE -> openStore(activity, promo, onClosed)
                // An unknown action name closes without using the promotion, which has already
                // been cleared.
                null -> onClosed()
            }
        }
    }

    override fun requestEmbeddedPromotion(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        promotionJob?.cancel()
        promotionJob = CoroutineScope(dispatcher).launch {
            repository.requestEmbeddedPromotion().collect { rtbResponse ->
                val error = rtbResponse.error
                if (error != null) {
                    onFail(error.toString())
                    return@collect
                }

                val adm = rtbResponse.getFirstBidAdm()
                val promo = repository.getRenderingControl(LanviTecAdUnit.EMBEDDED_PROMOTION)
                // The delay comes first from the bid, then from the rendering control, and is -1
                // otherwise. For example, a null bid value with a control value of 5 gives 5.
                val cba = rtbResponse.getFirstBidCba() ?: promo?.showCloseButtonAfter ?: -1
                // An empty markup leaves no promotion, so the pending one is cleared, yet
                // onSuccess still runs with the serialized empty markup.
                val promotion = adm.takeIf { it.isNotEmpty() }?.let {
                    EmbeddedPromotionData(
                        rawAdm = it,
                        payload = jsonParser.parseEmbeddedPayload(it),
                        fallbackCreativeType = rtbResponse.getFirstBidCreativeType(),
                        showCloseButtonAfter = cba,
                    )
                }

                // Stored before onSuccess, so a caller that reacts to onSuccess by calling
                // handleEmbeddedAction finds it pending.
                setPendingPromotion(promotion)
                onSuccess(adm.serializeEmbeddedResponse(jsonParser, cba))
            }
        }
    }

    /**
     * Replaces any earlier pending promotion, and null clears it.
     */
    internal fun setPendingPromotion(promotion: EmbeddedPromotionData?) {
        pendingPromotion = promotion
    }

    private fun showAd(promo: EmbeddedPromotionData, onClosed: () -> Unit) {
        // If no URL can be resolved, the close callback runs and no ad is shown.
        val url = promo.resolvePromotionUrl()
        if (url == null) {
            onClosed()
            return
        }
        // The ad is shown with an empty extras map, and the creative type falls back to the bid's
        // type. onClosed runs when the ad closes.
        ads.show(emptyMap(), url, promo.fallbackCreativeType, onClosed)
    }

    private fun openStore(activity: FragmentActivity, promo: EmbeddedPromotionData, onClosed: () -> Unit) {
        val payload = promo.payload
        // The store opens only if the payload itself says OPEN_STORE and carries a non-empty URL.
        // Any other case just closes.
        if (payload == null
            || payload.actionType != EmbeddedPromotionActionType.OPEN_STORE
            || payload.actionUrl.isEmpty()
        ) {
            onClosed()
            return
        }
        // Here onClosed reaches the store opener through InlineInstallCallbackAdapter, unlike
        // openPromotedAppStore, which passes no callback.
        LanviTecInstallUtils.openAppInStore(
            activity, null, payload.actionUrl, installDetector,
            InlineInstallCallbackAdapter(onClosed),
        )
    }
}
