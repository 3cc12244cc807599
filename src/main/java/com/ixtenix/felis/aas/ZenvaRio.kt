package com.ixtenix.felis.aas

import androidx.fragment.app.FragmentActivity
import callback.Loader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ZenvaRio : Loader<Unit> {
    /**
     * UNDEFINED is a third value separate from ALLOWED and BLOCKED.
     */
    enum class BlockedState { UNDEFINED, ALLOWED, BLOCKED }

    /**
     * Nullable: FelisZenvaRio returns null for both flows when no implementation is resolved.
     */
    val verificationFlow: Flow<Boolean>?

    fun blockedStates(): Flow<BlockedState>?

    /**
     * True while one of the rules' dialogs is on screen.
     */
    val dialogShownFlow: StateFlow<Boolean>?

    suspend fun getZenvaRioUserData(): ZenvaRioUserData2?

    suspend fun verifyUser(activity: FragmentActivity)

    fun checkDeviceLocalTime(): Boolean

    suspend fun showTimeWarning(activity: FragmentActivity)

    suspend fun confirmPlayableMinors(activity: FragmentActivity)

    fun showSessionInfo(fragmentActivity: FragmentActivity)

    suspend fun showBlockedDialog(activity: FragmentActivity)

    /**
     * The engine enters a game ([gameClass] other than 0) or leaves it (0).
     */
    fun onGameTransition(fragmentActivity: FragmentActivity, gameClass: Int)

    fun showPurchaseRestriction(activity: FragmentActivity, isItemPriceExceedingLimit: Boolean, iapId: String)

    suspend fun checkSpecialPrices(amount: Double): Boolean

    suspend fun checkSpendingLimit(amount: Double): Boolean

    suspend fun isAdultAgeGroup(): Boolean

    fun trackPurchase(fragmentActivity: FragmentActivity, isPurchaseSuccessful: Boolean, iapId: String)
}
