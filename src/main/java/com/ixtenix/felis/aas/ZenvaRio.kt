package com.ixtenix.felis.aas

import androidx.fragment.app.FragmentActivity
import callback.Loader
import kotlinx.coroutines.flow.Flow

interface ZenvaRio : Loader<Unit> {
    /**
     * UNDEFINED is a third value separate from ALLOWED and BLOCKED.
     */
    enum class BlockedState { UNDEFINED, ALLOWED, BLOCKED }

    /**
     * Nullable: FelisZenvaRio returns null for both flows when no implementation is resolved.
     */
    val verificationFlow: Flow<Boolean>?

    val blockedStateFlow: Flow<BlockedState>?

    suspend fun getUserData(): ZenvaRioUserData2?

    suspend fun requestParentalConsent(activity: FragmentActivity)

    fun showSessionInfo(fragmentActivity: FragmentActivity)

    suspend fun showLimitReminder(activity: FragmentActivity)

    fun showTimeLimitDialog(fragmentActivity: FragmentActivity, minutes: Int)

    suspend fun showPurchaseLimitWarning(activity: FragmentActivity)

    suspend fun hasReachedMonthlyLimit(amount: Double): Boolean

    suspend fun isItemPriceExceedingLimit(amount: Double): Boolean

    suspend fun isAdultAgeGroup(): Boolean

    fun trackPurchase(fragmentActivity: FragmentActivity, isPurchaseSuccessful: Boolean, iapId: String)
}
