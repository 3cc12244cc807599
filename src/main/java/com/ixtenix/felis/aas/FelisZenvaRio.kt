package com.ixtenix.felis.aas

import androidx.fragment.app.FragmentActivity

import zenvario.DaggerZenvaRioComponent

import kotlinx.coroutines.flow.c1_2

object FelisZenvaRio : ZenvaRio {
    /**
     * Built on first access, not at object init. Kotlin's default lazy is synchronized, so the
     * component is created once even across threads.
     */
    private val delegateHolder = lazy<ZenvaRio?> {
        DaggerZenvaRioComponent.newFactory().create().zenvaRio()
    }

    val delegate: ZenvaRio? get() = delegateHolder.value

    /**
     * Does nothing here; the delegate is created on first use instead.
     */
    override fun load(arg: Unit) {
    }

    override suspend fun getRemainingTime(): EventData? = delegate?.getRemainingTime()
    /**
     * With no delegate, every check answers false, getRemainingTime gives null and each show call
     * does nothing, so callers need no null check.
     */
    override suspend fun hasReachedMonthlyLimit(timeInterval: Double): Boolean = delegate?.hasReachedMonthlyLimit(timeInterval) ?: false
    override suspend fun isItemPriceExceedingLimit(price: Double): Boolean = delegate?.isItemPriceExceedingLimit(price) ?: false
    override suspend fun isAdultAgeGroup(): Boolean = delegate?.isAdultAgeGroup() ?: false
    override fun showLimitInfo(fragmentActivity: FragmentActivity) = delegate?.showLimitInfo(fragmentActivity) ?: Unit
    override suspend fun showLimitDialog(activity: FragmentActivity) = delegate?.showLimitDialog(activity) ?: Unit
    override suspend fun showAdultDialog(activity: FragmentActivity) = delegate?.showAdultDialog(activity) ?: Unit
    override suspend fun showWarningDialog(activity: FragmentActivity) = delegate?.showWarningDialog(activity) ?: Unit
    override fun onPurchase(fragmentActivity: FragmentActivity, isOneTimePurchase: Boolean, iapId: String) {
        delegate?.onPurchase(fragmentActivity, isOneTimePurchase, iapId)
    }
    override fun showTimeDialog(fragmentActivity: FragmentActivity, playedFor: Int) = delegate?.showTimeDialog(fragmentActivity, playedFor) ?: Unit

    override fun observeAgeGroup(): c1_2<AgeGroupState?>? = delegate?.observeAgeGroup()
    override fun observeMonthlyLimit(): c1_2<EventData>? = delegate?.observeMonthlyLimit()
}
