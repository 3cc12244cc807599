/*
 * Backs the promo button. load collects refreshed promos from the repository on a fresh scope,
 * show opens the current promo's store link and then clears it, and sendImpression fires the
 * impression trackers. load and show share the isLoading flag and loadJob, so show also stops a
 * load that is running.
 */
package com.ixtenix.felis.lanvitec

import androidx.fragment.app.FragmentActivity

import app.rtb.RtbResponse

import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.felis.lanvitec.promobutton.PromoButtonRepository
import com.ixtenix.felis.lanvitec.welcomescreen.LanviTecRequest

import dagger.Lazy

import lanvitec.install.LanviTecInstallUtils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class PromoButtonImpl(
    private val repository: PromoButtonRepository,
    private val installDetector: InstallDetector,
    private val request: LanviTecRequest,
    private val scope: Lazy<CoroutineScope>,
    private val dispatcher: CoroutineDispatcher
) : LanviTec.PromoButton {

    /**
     * Scope of the running load, kept so that show can cancel it.
     */
    private var loadJob: CoroutineScope? = null
    private var isLoading = false
    private var currentPromo: RtbResponse? = null

    /**
     * The promo is read before the repository is cleared, so the launched coroutine still holds
     * it. Click trackers are sent only when opening the store succeeds. Clearing and cancelling
     * happen whether or not a promo existed.
     */
    override fun show(activity: FragmentActivity, onClosed: () -> Unit) {
        val promo = repository.promoButton
        if (promo != null) {
            scope.get().launch {
                val result = LanviTecInstallUtils.openAppInStore(
                    activity,
                    null,
                    promo.actionUrl,
                    installDetector,
                    InlineInstallCallbackAdapter { onClosed() }
                )
                if (result.isSuccess) {
                    promo.clickTrackers.forEach { request.sendImpression(it) }
                }
            }
        }

        repository.clearPromoButton()
        loadJob?.cancel()
        loadJob = null
        currentPromo = null
        isLoading = false
    }

    override fun sendImpression() {
        val promo = repository.promoButton
        // Impressions are sent only for a promo with a non-empty image URL.
        if (promo != null && promo.imageUrl.isNotEmpty()) {
            scope.get().launch {
                promo.impressionTrackers.forEach { request.sendImpression(it) }
            }
        }
    }

    override suspend fun isEnabled() =
        repository.isEnabled()

    override fun load(onNewPromoButtonImage: () -> Unit) {
        // A second call during a load returns without doing anything, and its callback is never
        // used.
        if (!isLoading) { // ignore calls while a load is running
            isLoading = true
            val promoButtonLoadScope = CoroutineScope(dispatcher) // new scope for each time we call this
            loadJob = promoButtonLoadScope
            // Each collected promo is stored and the callback fires once per emission. The finally
            // block resets isLoading on completion, failure or cancellation, so a later load can
            // start.
            promoButtonLoadScope.launch {
                try {
                    repository.loadWithRefresh()
                        .collect { promo ->
                            currentPromo = promo
                            onNewPromoButtonImage()
                        }
                } finally {
                    isLoading = false
                }
            }
        }
    }

    /**
     * Reads from the repository, not currentPromo, so it returns null after show clears the promo.
     */
    override fun imageUrl(): String? =
        repository.promoButton?.imageUrl
}
