/*
 * Keeps the user's paid and ads-free flags in shared preferences and reconciles them from three
 * sources: remote config values, products reported by billing as loaded, and purchase updates.
 * Each setter writes only when the stored value changes, then notifies registered listeners on the
 * main dispatcher. A stored ignore flag, set while unverified purchases exist or after a new owned
 * purchase, stops config from turning either flag off, though a true config value still applies.
 * Construction registers the config observer and both billing listeners, then applies the current
 * config once.
 */
package com.ixtenix.felis.billing.core

import android.content.SharedPreferences
import android.database.sqlite.SQLiteException
import androidx.core.content.edit
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.PurchaseResult
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import app.config.ResultState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.getLogger
import dagger.Lazy

internal class PaidUserImpl(
    purchaseNotifier: PurchaseNotifier,
    private val config: Config,
    private val purchaseRepository: PurchaseRepository,
    private val paidUserRestore: Lazy<PaidUserRestore>,
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
    private val mainDispatcher: Lazy<CoroutineContext>
) : PaidUser {

    /**
     * Read and changed only through the synchronized helpers, because setters iterate it from
     * coroutines while callers may add or remove listeners.
     */
    private val listeners: MutableList<Billing.OnPaidUserChangedListener> = mutableListOf()

    private val productsLoadedListener = object : Billing.OnProductsLoadedListener {
        override fun onProductsLoaded(products: List<ProductDetails>) {
            // Runs on the scope, so the flag checks and writes happen off the caller's thread.
            scope.launch {
                if (!isPaid()) {
                    // A product counts as owned when it has a purchase but no receipt; the first
                    // match is enough to mark the user paid.
                    val paidProductId =
                        products.firstOrNull { it.purchase != null && it.purchase?.receipt == null }
                    paidProductId?.let {
                        getLogger().debug(billingMarker(), "User did not purchase, but billing says that a product ${it.id} is already purchased. Set user to paid.")
                        setPaidUser(true)
                    }
                }

                if (!isAdsFree()) {
                    // Same ownership test as above, but the product must also be available; an
                    // owned product that is not available marks the user paid but not ads-free.
                    val adsFreeProductId =
                        products.firstOrNull {
                            it.purchase != null && it.purchase?.receipt == null
                                    && it.isAvailable()
                        }
                    adsFreeProductId?.let {
                        getLogger().debug(billingMarker(), "User did not purchase Ads-free, but billing says that a product ${it.id} is already purchased. Set user to ads-free.")
                        setAdsFreeUser(true)
                    }
                }

                // Restore runs on every product load, whatever the flags were.
                paidUserRestore.get().restorePaidUser(products)
            }
        }
    }

    private val purchaseUpdatedListener = object : Billing.PurchaseUpdateListener {
        override fun onPurchaseUpdated(update: PurchaseResult) {
            // Only owned purchases that are not acknowledged yet change the user state
            if ((update is PurchaseResult.Owned) && (!update.purchase.isAcknowledged)) {
                val isAdsFreeUser = isAdsFree()
                // An ads-free user stays ads-free; otherwise only an available product grants it.
                setAdsFreeUser(isAdsFreeUser || update.product.isAvailable())
                setPaidUser(true)
                // Blocks later config values from clearing the new flags until the next config
                // download start recomputes the ignore flag.
                setIgnoreConfigUpdate(true)
            }
        }

    }

    init {
        // Pending recomputes the ignore flag before new values arrive, and Completed applies them;
        // other states are ignored.
        config.getState().observeForever {
            if (it == ResultState.Pending) {
                onConfigDownloadStarted()
            } else if (it == ResultState.Completed) {
                updateValueFromConfig()
            }
        }

        purchaseNotifier.addOnProductsLoadedListener(productsLoadedListener)
        purchaseNotifier.addOnPurchaseUpdatedListener(purchaseUpdatedListener)

        // Applies whatever config already holds, without waiting for a state change.
        updateValueFromConfig()
    }

    override fun isPaid(): Boolean =
        sharedPreferences.get().getBoolean(IS_PAID_KEY, false)

    override fun isAdsFree(): Boolean =
        sharedPreferences.get().getBoolean(IS_ADS_FREE_USER_KEY, false)

    override fun addListener(listener: Billing.OnPaidUserChangedListener) {
        listeners.addSynchronized(listener)
    }

    private fun isIgnoreConfigUpdate(): Boolean =
        sharedPreferences.get().getBoolean(IGNORE_CONFIG_UPDATE_KEY, false)

    private fun onConfigDownloadStarted() {
        scope.launch {
            try {
                // If the query throws, the previously stored ignore value stays in effect.
                setIgnoreConfigUpdate(purchaseRepository.hasUnverifiedPurchases())
            } catch (e: SQLiteException) {
                getLogger().error(billingMarker(), "Couldn't get all pending purchases", e)
            }

            // Listing the pending purchases is diagnostic only and runs outside release builds.
            if (isIgnoreConfigUpdate() && environmentInfo.buildType != AppBuildType.RELEASE) {
                getLogger().debug(billingMarker(), "Ignore paid user changed from config for evaluating purchase.")
                getLogger().debug(billingMarker(), "Pending purchases:")

                try {
                    for (purchase in purchaseRepository.getPurchases()) {
                        getLogger().debug(billingMarker(), "- Purchase: $purchase")
                    }
                } catch (e: SQLiteException) {
                    getLogger().error(billingMarker(), "Couldn't get pending purchases", e)
                }
            }
        }
    }

    private fun setIgnoreConfigUpdate(ignore: Boolean) {
        sharedPreferences.get().edit {
            putBoolean(IGNORE_CONFIG_UPDATE_KEY, ignore)
        }
    }

    private fun updateValueFromConfig() {
        scope.launch {
            val isPaid = config.getUser()?.isPaidUser
            val isAdsFreeUser = config.getUser()?.isAdsFreeUser

            // Config values apply unless config updates are ignored; a true value always applies.
            if (!isIgnoreConfigUpdate() || isAdsFreeUser == true) {
                // A null user or null field leaves the stored flag untouched. Example: with ignore
                // set, config isPaid = false is skipped but isPaid = true is written.
                isAdsFreeUser?.let {
                    setAdsFreeUser(it)
                }
            }

            if (!isIgnoreConfigUpdate() || isPaid == true) {
                isPaid?.let {
                    setPaidUser(it)
                }
            }
        }
    }

    private fun setPaidUser(isPaid: Boolean) {
        // Comparing first means repeated calls with the same value neither write nor notify
        // listeners.
        val currentValue = isPaid()
        if (currentValue == isPaid) {
            return
        }

        getLogger().debug(billingMarker(), "User change: isPaid = $isPaid")
        sharedPreferences.get().edit {
            putBoolean(IS_PAID_KEY, isPaid)
        }

        // Listeners are always called on the main dispatcher, whichever thread changed the value.
        scope.launch(mainDispatcher.get()) {
            listeners.forEachSynchronized {
                it.onPaidUserChanged(isPaid)
            }
        }
    }

    /**
     * Mirrors setPaidUser for the ads-free flag and its listener callback.
     */
    private fun setAdsFreeUser(isAdsFreeUser: Boolean) {
        val currentValue = isAdsFree()
        if (currentValue == isAdsFreeUser) {
            return
        }

        getLogger().debug(billingMarker(), "User change: isAdsFreeUser = $isAdsFreeUser")
        sharedPreferences.get().edit {
            putBoolean(IS_ADS_FREE_USER_KEY, isAdsFreeUser)
        }

        scope.launch(mainDispatcher.get()) {
            listeners.forEachSynchronized {
                it.onAdsFreeUserChanged(isAdsFreeUser)
            }
        }
    }

    override fun removeListener(listener: Billing.OnPaidUserChangedListener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * These are the stored preference keys; renaming one would drop the value already saved under
     * the old key.
     */
    private companion object {
        private const val IS_ADS_FREE_USER_KEY = "PaidUser.isAdsFreeUser"
        private const val IS_PAID_KEY = "PaidUser.isPaidUser"
        private const val IGNORE_CONFIG_UPDATE_KEY = "PaidUser.ignoreConfigUpdate"
    }
}
