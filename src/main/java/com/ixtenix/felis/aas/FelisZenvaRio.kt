/*
 * Exposes a single ZenvaRio entry point that forwards each call to an instance obtained from the
 * Dagger component the first time any member needs it. Reading delegate is the only path to that
 * instance, so no separate setup call has to come first. When the component yields no delegate,
 * each member falls back to a fixed result instead of failing. Callers therefore never deal with a
 * missing backend themselves.
 */
package com.ixtenix.felis.aas

import androidx.fragment.app.FragmentActivity

import zenvario.DaggerZenvaRioComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

object FelisZenvaRio : ZenvaRio {
    /**
     * Lazy's default synchronized mode builds the component at most once, even across threads. If
     * creation throws, the next read tries again. The nullable type lets the graph produce null,
     * which every member below handles with ?. and a fallback.
     */
    private val delegateHolder = lazy<ZenvaRio?> {
        DaggerZenvaRioComponent.newFactory().create().zenvaRio
    }

    /**
     * Reads through the holder on every access, so the first forwarded call or flow read triggers
     * graph creation.
     */
    val delegate: ZenvaRio? get() = delegateHolder.value

    override fun load(arg: Unit) {
    }

    /**
     * Without a delegate, the flows are null rather than empty, so collectors must handle null.
     */
    override val verificationFlow: Flow<Boolean>? get() = delegate?.verificationFlow
    override fun blockedStates(): Flow<ZenvaRio.BlockedState>? = delegate?.blockedStates()
    override val dialogShownFlow: StateFlow<Boolean>? get() = delegate?.dialogShownFlow
    override suspend fun getZenvaRioUserData(): ZenvaRioUserData2? = delegate?.getZenvaRioUserData()
    /**
     * With no delegate, every check answers false (true for the device time), getZenvaRioUserData
     * gives null and each show call does nothing, so callers need no null check.
     */
    override suspend fun checkSpecialPrices(amount: Double): Boolean = delegate?.checkSpecialPrices(amount) ?: false
    override suspend fun checkSpendingLimit(amount: Double): Boolean = delegate?.checkSpendingLimit(amount) ?: false
    override suspend fun isAdultAgeGroup(): Boolean = delegate?.isAdultAgeGroup() ?: false
    override fun checkDeviceLocalTime(): Boolean = delegate?.checkDeviceLocalTime() ?: true
    /**
     * Appending ?: Unit makes each expression-bodied override resolve to Unit whether or not the
     * delegate exists.
     */
    override suspend fun verifyUser(activity: FragmentActivity) = delegate?.verifyUser(activity) ?: Unit
    override fun showSessionInfo(fragmentActivity: FragmentActivity) = delegate?.showSessionInfo(fragmentActivity) ?: Unit
    override suspend fun showTimeWarning(activity: FragmentActivity) = delegate?.showTimeWarning(activity) ?: Unit
    override suspend fun confirmPlayableMinors(activity: FragmentActivity) = delegate?.confirmPlayableMinors(activity) ?: Unit
    override suspend fun showBlockedDialog(activity: FragmentActivity) = delegate?.showBlockedDialog(activity) ?: Unit
    /**
     * A block body discards the delegate's result, so it needs no fallback.
     */
    override fun trackPurchase(fragmentActivity: FragmentActivity, isPurchaseSuccessful: Boolean, iapId: String) {
        delegate?.trackPurchase(fragmentActivity, isPurchaseSuccessful, iapId)
    }
    override fun showPurchaseRestriction(activity: FragmentActivity, isItemPriceExceedingLimit: Boolean, iapId: String) =
        delegate?.showPurchaseRestriction(activity, isItemPriceExceedingLimit, iapId) ?: Unit
    override fun onGameTransition(fragmentActivity: FragmentActivity, gameClass: Int) =
        delegate?.onGameTransition(fragmentActivity, gameClass) ?: Unit
}
