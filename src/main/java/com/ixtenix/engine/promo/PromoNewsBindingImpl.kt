package com.ixtenix.engine.promo

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.lanvitec.api.LanviTec
import app.config.ResultState
import app.ads4.ZenmeViaIapOfferProduct
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.lanvitec.hasZenmeViaItems
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds

internal class PromoNewsBindingImpl(
    private val engineMessenger: EngineMessengerApi,
    private val activity: FragmentActivity,
    private val legacyPromoNewsManager: LegacyPromoNews,
    private val ads: Ads,
    private val billing: Billing,
    private val lanviTec: LanviTec?,
    private val connectivityObserver: ConnectivityObserver,
    private val config: Config,
    private val scope: CoroutineScope,
) : InventoryBinding.PromoNewsBinding, DefaultLifecycleObserver {
    // Initialization state tracking
    private val initialized = AtomicBoolean(false)
    private val newsEnabled = AtomicBoolean(true)
    private val awaitingNetwork = AtomicBoolean(false)

    // Track whether manual news (link promo) is currently shown
    private var talbeVioShown = false

    // Cached products loading signal
    private val productsLoaded = CompletableDeferred<Unit>()

    private val productsListener =
        object : Billing.OnProductsLoadedListener {
            override fun onProductsLoaded(products: List<ProductDetails>) {
                // The signal completes whether loading succeeds or fails, so
                // initializeZenmeViaIapOffer never waits for a successful load; later completions
                // have no effect.
                productsLoaded.complete(Unit)
            }

            override fun onProductsLoadFailed(error: Throwable) {
                // A failed load still releases the wait, and the offer is then built from whatever
                // items fetchItems returns.
                productsLoaded.complete(Unit)
            }
        }

    private val networkListener =
        object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkLost() {
                super.onNetworkLost()
            }

            override fun onNetworkAvailable() {
                scope.launch {
                    initializeIfNetworkAvailable()
                }
            }
        }

    private val paidUserListener =
        object : Billing.OnPaidUserChangedListener {
            override fun onPaidUserChanged(isPaidUser: Boolean) {
                // Only the switch to paid hides both buttons; switching back does not re-show
                // them here.
                if (isPaidUser) {
                    engineMessenger.send("PromoNewsPlugin", "SetTalbeVioReady", "false")
                    engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false")
                }
            }

            override fun onAdsFreeUserChanged(isAdsFree: Boolean) {
                super.onAdsFreeUserChanged(isAdsFree)
            }
        }

    init {
        activity.lifecycle.addObserver(this)
        // If config completes while init is waiting, initialization is retried; the observer lives
        // as long as the activity.
        config.getState().observe(activity) { state ->
            if (state is ResultState.Completed &&
                awaitingNetwork.get()
            ) {
                scope.launch {
                    initializeIfNetworkAvailable()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Tied to the activity lifecycle so the listener is removed in onDestroy.
        billing.addOnProductsLoadedListener(productsListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billing.removeOnProductsLoadedListener(productsListener)
        connectivityObserver.removeListener(networkListener)
        billing.removeOnPaidUserChangedListener(paidUserListener)
    }

    override fun initNews() {
        // Paid users return before any network or billing listener is registered, so no retry ever
        // happens for them.
        if (billing.isPaidUser()) {
            // No news for paid users.
            return
        }
        // Set before the first attempt so a later config completion also triggers a retry.
        awaitingNetwork.set(true)
        // The same two listeners on every call; both are removed in onDestroy.
        connectivityObserver.addListener(networkListener)
        billing.addOnPaidUserChangedListener(paidUserListener)
        scope.launch {
            initializeIfNetworkAvailable()
        }
    }

    override fun openZenmeVia() {
        scope.launch {
            checkDspZenmeVia(
                isLoaded = {
                    ads.zenmeVia().show(
                        { _ ->
                            engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false")
                        },
                        { _, _ ->
                            engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", "false")
                            scope.launch {
                                loadZenmeViaIfEnabledAndNotifyEngine()
                            }
                        },
                        { _ ->
                            engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false")
                        },
                    )
                },
                isNotLoaded = {
                    // No DSP ad available - fall back to legacy UI.
                    if (!initialized.getAndSet(true)) {
                        legacyPromoNewsManager.initNews()
                        engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false")
                    } else {
                        legacyPromoNewsManager.openZenmeVia()
                    }
                },
            )
        }
    }

    override fun openTalbeVio() {
        scope.launch {
            val hasLanviTec = isLanviTecReady()
            // Readiness is checked again on each open, so legacy news toggles with the current
            // LanviTec state.
            setZenmeViaEnabled(enabled = hasLanviTec)

            if (hasLanviTec) {
                // LanviTec link promo is available - show it.
                lanviTec?.promoButton?.show(activity) {
                    engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", "true")
                    // The button is cleared before the reload so an old image is not shown again.
                    updateTalbeVioButton(json = null)
                    scope.launch {
                        loadPromoButtonIfEnabledAndNotifyEngine()
                    }
                }
            } else {
                checkDspTalbeVio(
                    isLoaded = {
                        ads.talbeVio().show(onFinished = { _, _ ->
                            engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", "true")
                            updateTalbeVioButton(json = null)
                            scope.launch {
                                loadTalbeVioIfEnabledAndNotifyEngine()
                            }
                        }, onDismissed = {
                            // DSP ad show failed - try reloading.
                            updateTalbeVioButton(json = null)
                            scope.launch {
                                loadTalbeVioIfEnabledAndNotifyEngine()
                            }
                        })
                    },
                    isNotLoaded = {
                        // No DSP ad or LanviTec available - fall back to legacy UI.
                        if (!initialized.getAndSet(true)) {
                            legacyPromoNewsManager.initNews()
                            updateTalbeVioButton(json = null)
                            scope.launch {
                                // After the first legacy init, opening manual news waits one
                                // second.
                                delay(1.seconds)
                                legacyPromoNewsManager.openTalbeVio()
                            }
                        } else {
                            legacyPromoNewsManager.openTalbeVio()
                        }
                    },
                )
            }
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        legacyPromoNewsManager.openTalbeVioOnPlacement(placement = placement)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun close() {
        legacyPromoNewsManager.onNewsHidden()
    }

    override fun onTalbeVioButtonImpression() {
        if (talbeVioShown) {
            // Link promo is shown - track the LanviTec impression.
            talbeVioShown = false
            lanviTec?.promoButton?.sendImpression()
        } else {
            // Regular news button - let the legacy news track the impression.
            if (initialized.get() && newsEnabled.get()) {
                legacyPromoNewsManager.onTalbeVioButtonImpression()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        legacyPromoNewsManager.onConfigurationChanged(newConfig = newConfig)
    }

    override fun onBackPressed() {
        legacyPromoNewsManager.onBackPressed()
    }

    // 1. Auto link - Check DSP Auto News ad availability.
    private suspend fun checkDspZenmeVia(
        isLoaded: (() -> Unit)?,
        isNotLoaded: (() -> Unit)?,
    ) {
        val awaitLoaded = ads.zenmeVia().awaitLoaded()
        // Queried once more; only the first result decides.
        ads.zenmeVia().awaitLoaded()
        if (!awaitLoaded) {
            // No ad is available.
            isNotLoaded?.invoke()
        } else {
            // Initialize Auto IAP offer with LanviTec products.
            initializeZenmeViaIapOffer()
            ads.zenmeVia().load(onSuccess = { isLoaded?.invoke() })
        }
    }

    // 2. Manual Link DSP
    private suspend fun checkDspTalbeVio(
        isLoaded: (() -> Unit)?,
        isNotLoaded: (() -> Unit)?,
    ) {
        val isLoadedStatus = ads.talbeVio().awaitLoaded()
        if (isLoadedStatus) {
            ads.talbeVio().load(onSuccess = { isLoaded?.invoke() })
        } else {
            // No ad is available.
            isNotLoaded?.invoke()
        }
    }

    // /////////////////////////// AUTO/MANUAL NEWS CALLBACKS - notify engine when ad is ready
    /**
     * Tell engine news is ready.
     */
    private fun markNewsReady() {
        engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "true")
    }

    /**
     * Tell engine news is no longer ready.
     */
    private fun markNewsNotReady() {
        engineMessenger.send("PromoNewsPlugin", "SetNewsReady", "false")
    }

    // ////////////////////////////////////// MANUAL NEWS CALLBACKS
    private fun updateTalbeVioFromAds() {
        val placementString = ads.talbeVio().getPlacementId()
        updateTalbeVioButton(placementString)
        talbeVioShown = false
    }

    private fun clearTalbeVioImage() {
        updateTalbeVioButton(null)
    }

    private fun updateTalbeVioFromLanviTec() {
        val adUnit = lanviTec?.promoButton
        updateTalbeVioButton(adUnit?.imageUrl())
    }

    private fun updateTalbeVioButton(json: String?) {
        // A paid user never gets the button, even with an image present.
        if (json.isNullOrEmpty() || billing.isPaidUser()) {
            talbeVioShown = false
            engineMessenger.send("PromoNewsPlugin", "SetTalbeVioReady", "false")
        } else {
            // Read by onTalbeVioButtonImpression to send the next impression to LanviTec
            // instead of the legacy news.
            talbeVioShown = true
            val jsonObject =
                JSONObject().apply {
                    // The "img" value is whatever string is passed: a LanviTec image URL or a
                    // manual news placement id.
                    put("img", json)
                }
            engineMessenger.send("PromoNewsPlugin", "UpdateTalbeVioButton", jsonObject.toString())
            engineMessenger.send("PromoNewsPlugin", "SetTalbeVioReady", "true")
        }
    }

    private fun setZenmeViaEnabled(enabled: Boolean) {
        // The flag is inverted: a ready LanviTec disables legacy news, and no LanviTec enables
        // it.
        val isLinkPromo = enabled.not()
        this.newsEnabled.set(isLinkPromo)
        legacyPromoNewsManager.setEnabled(isLinkPromo)
    }

    // ///////////////////// Auto IAP offer setup ///////////////////////////////////////////
    private suspend fun initializeZenmeViaIapOffer() {
        // Without LanviTec, this returns without waiting for products or setting offers.
        if (lanviTec == null) {
            return
        }

        val staticConfig = config.getLanviTec()

        if (!hasZenmeViaItems(staticConfig)) {
            return
        }

        // This suspends until the first billing products callback; the listener is registered in
        // onCreate.
        productsLoaded.await()

        val products =
            lanviTec.zenmeViaOffer.fetchItems().map {
                ZenmeViaIapOfferProduct(
                    it.id,
                    it.currencyCode,
                )
            }
        ads.setZenmeViaIapOffers(products)
    }

    // ////////// INITIALIZATION /////////////////////////////////////////
    /**
     * Loads the promo button, auto news and manual news if the network is available,
     * and falls back to the legacy news when none of them is offered.
     */
    private suspend fun initializeIfNetworkAvailable() {
        // Without a connection nothing is marked; the network-available listener or config
        // observer retries later.
        if (!connectivityObserver.isConnected()) {
            return
        }
        val isPromoButtonLoaded = loadPromoButtonIfEnabledAndNotifyEngine()
        setZenmeViaEnabled(enabled = isPromoButtonLoaded)

        val duplicatedRequest = loadZenmeViaIfEnabledAndNotifyEngine()
        // Manual news is queried only when the LanviTec button is not ready; otherwise it counts
        // as not loaded.
        val promoButtonLinksSubmitted = if (isPromoButtonLoaded) false else loadTalbeVioIfEnabledAndNotifyEngine()
        // Legacy news is used when auto news did not load, or when neither the LanviTec button
        // nor manual news loaded. For example, promo button ready but auto news not loaded gives
        // true.
        val connectedNoOffer = !duplicatedRequest || (!isPromoButtonLoaded && !promoButtonLinksSubmitted)
        val isInitialized = initialized.get()
        // This flag also gates the legacy fallbacks in openZenmeVia and openTalbeVio, so those
        // paths skip a legacy initNews already done here.
        if (!isInitialized && connectedNoOffer) {
            initialized.set(true)
            legacyPromoNewsManager.initNews()
        }
    }

    private suspend fun isLanviTecReady(): Boolean {
        // A null LanviTec or ad unit counts as not ready.
        return lanviTec?.promoButton?.isEnabled() ?: false
    }

    private suspend fun loadPromoButtonIfEnabledAndNotifyEngine(): Boolean {
        val isPromoButtonLoaded = isLanviTecReady()
        if (isPromoButtonLoaded) {
            // The image callback is set only while no image URL is known yet.
            if (lanviTec?.promoButton?.imageUrl().isNullOrEmpty()) {
                lanviTec?.promoButton?.load { updateTalbeVioFromLanviTec() }
            }
        }
        return isPromoButtonLoaded
    }

    private suspend fun loadTalbeVioIfEnabledAndNotifyEngine(): Boolean {
        val loaded = ads.talbeVio().awaitLoaded()
        if (loaded) {
            ads.talbeVio().load(onSuccess = { updateTalbeVioFromAds() }, onFailure = { clearTalbeVioImage() })
        }
        return loaded
    }

    private suspend fun loadZenmeViaIfEnabledAndNotifyEngine(): Boolean {
        val loaded = ads.zenmeVia().awaitLoaded()
        if (loaded) {
            // Initialize Auto IAP offer with LanviTec products.
            initializeZenmeViaIapOffer()
            ads.zenmeVia().load(onSuccess = { markNewsReady() }, onFailure = { markNewsNotReady() })
        }
        return loaded
    }

    internal companion object
}
