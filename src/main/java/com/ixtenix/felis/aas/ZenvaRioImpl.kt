package com.ixtenix.felis.aas

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.felis.core.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The play-time and spending rules for minors, loaded through ServiceLoader by ZenvaRioLoader.
 *
 * The remote config's zenvaRio section lists the age groups and a mode for each: minutes of play a
 * day, or on a day with a GameTimeRule that day's minutes inside its play intervals, the highest
 * price of one item and the most spent in a month. The user's age group comes with the config's
 * user data. Adults, and users whose age group has no mode, play and buy without limits.
 */
class ZenvaRioImpl : ZenvaRio {

    private val verified = MutableStateFlow(false)
    private val dialogShown = MutableStateFlow(false)
    private var appContext: Context? = null
    private var playStartedAt: Long? = null
    private var pendingPrice = 0.0

    override fun load(arg: Unit) {
    }

    override val verificationFlow: Flow<Boolean> get() = verified

    override val dialogShownFlow: StateFlow<Boolean> get() = dialogShown

    /**
     * One state, worked out when collected; the flow then ends.
     */
    override fun blockedStates(): Flow<ZenvaRio.BlockedState> = flow { emit(blockedState()) }

    override suspend fun getZenvaRioUserData(): ZenvaRioUserData2? =
        FelisLocator.config.getUser()?.zenvaRioUser?.let { ZenvaRioUserData2(it.gapiPlayerId, it.ageGroup) }

    override suspend fun verifyUser(activity: FragmentActivity) {
        appContext = activity.applicationContext
        verified.value = getZenvaRioUserData() != null
    }

    /**
     * The play intervals are read against the device clock, so it must be set automatically.
     */
    override fun checkDeviceLocalTime(): Boolean {
        val context = appContext ?: return true
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 1) == 1
    }

    override suspend fun showTimeWarning(activity: FragmentActivity) {
        showDialog(activity, R.string.fls_zenvario_time_warning_title, activity.getString(R.string.fls_zenvario_time_warning_message))
    }

    override suspend fun confirmPlayableMinors(activity: FragmentActivity) {
        if (mode() == null) return
        showDialog(activity, R.string.fls_zenvario_minors_title, minutesLeftText(activity))
    }

    override fun showSessionInfo(fragmentActivity: FragmentActivity) {
        fragmentActivity.lifecycleScope.launch {
            showDialog(fragmentActivity, R.string.fls_zenvario_minors_title, minutesLeftText(fragmentActivity))
        }
    }

    /**
     * The only way on is out of the game: the dialog's button closes it.
     */
    override suspend fun showBlockedDialog(activity: FragmentActivity) {
        showDialog(activity, R.string.fls_zenvario_blocked_title, activity.getString(R.string.fls_zenvario_blocked_message))
        activity.finishAffinity()
    }

    /**
     * Time in a game counts towards the day's play time; entering a game past the day's limit or
     * outside the day's play intervals shows the blocked dialog.
     */
    override fun onGameTransition(fragmentActivity: FragmentActivity, gameClass: Int) {
        appContext = fragmentActivity.applicationContext
        val now = System.currentTimeMillis()
        playStartedAt?.let { addPlayTime(now - it) }
        playStartedAt = if (gameClass != 0) now else null
        if (gameClass != 0) {
            fragmentActivity.lifecycleScope.launch {
                if (blockedState() == ZenvaRio.BlockedState.BLOCKED) showBlockedDialog(fragmentActivity)
            }
        }
    }

    override fun showPurchaseRestriction(activity: FragmentActivity, isItemPriceExceedingLimit: Boolean, iapId: String) {
        val message = if (isItemPriceExceedingLimit) R.string.fls_zenvario_item_price_message else R.string.fls_zenvario_monthly_limit_message
        activity.lifecycleScope.launch {
            showDialog(activity, R.string.fls_zenvario_purchase_title, activity.getString(message))
        }
    }

    /**
     * The month's spending with this price would pass the mode's monthly limit.
     */
    override suspend fun checkSpecialPrices(amount: Double): Boolean {
        val mode = mode() ?: return false
        return spentThisMonth() + amount > mode.maxMonthlyExpenditure
    }

    override suspend fun checkSpendingLimit(amount: Double): Boolean {
        pendingPrice = amount
        val mode = mode() ?: return false
        return amount > mode.maxIapPrice
    }

    override suspend fun isAdultAgeGroup(): Boolean {
        val group = FelisLocator.config.getUser()?.zenvaRioUser?.ageGroup ?: return false
        val ageGroup = FelisLocator.config.getZenvaRio()?.ageGroupType?.firstOrNull { it.id == group } ?: return false
        return ageGroup.minAge >= ADULT_AGE
    }

    /**
     * A bought item adds the price last checked to the month's spending.
     */
    override fun trackPurchase(fragmentActivity: FragmentActivity, isPurchaseSuccessful: Boolean, iapId: String) {
        appContext = fragmentActivity.applicationContext
        if (!isPurchaseSuccessful) return
        val month = currentMonth()
        prefs()?.edit {
            putLong(KEY_MONTH, month)
            putFloat(KEY_SPENT, (spentThisMonth() + pendingPrice).toFloat())
        }
    }

    private suspend fun mode(): ZenvaRioMode? {
        if (isAdultAgeGroup()) return null
        val group = FelisLocator.config.getUser()?.zenvaRioUser?.ageGroup ?: return null
        return FelisLocator.config.getZenvaRio()?.modes?.firstOrNull { it.ageGroupType == group }
    }

    private suspend fun blockedState(): ZenvaRio.BlockedState {
        val mode = mode() ?: return ZenvaRio.BlockedState.ALLOWED
        return if (minutesLeft(mode) > 0) ZenvaRio.BlockedState.ALLOWED else ZenvaRio.BlockedState.BLOCKED
    }

    /**
     * Minutes a minor may still play now: none outside the day's play intervals.
     */
    private fun minutesLeft(mode: ZenvaRioMode): Long {
        val now = System.currentTimeMillis()
        val today = LocalDate.now()
        val rule = mode.gameTimeRules.firstOrNull { dayOf(it.date) == today }
        val intervals = rule?.playIntervals?.filterIsInstance<PlayInterval>().orEmpty()
        if (intervals.isNotEmpty() && intervals.none { now >= it.startTimestamp && now < it.endTimestamp }) return 0
        val allowedMillis = (rule?.maxInGameTimeMinutes ?: mode.maxInGameTimeMinutes) * 60_000L
        return maxOf(0L, allowedMillis - playedToday()) / 60_000L
    }

    private suspend fun minutesLeftText(activity: FragmentActivity): String {
        val minutes = mode()?.let { minutesLeft(it) } ?: 0L
        return activity.getString(R.string.fls_zenvario_minors_message, minutes)
    }

    private fun addPlayTime(millis: Long) {
        val day = LocalDate.now().toEpochDay()
        prefs()?.edit {
            putLong(KEY_DAY, day)
            putLong(KEY_PLAYED, playedToday() + millis)
        }
    }

    private fun playedToday(): Long {
        val prefs = prefs() ?: return 0
        return if (prefs.getLong(KEY_DAY, -1) == LocalDate.now().toEpochDay()) prefs.getLong(KEY_PLAYED, 0) else 0
    }

    private fun spentThisMonth(): Double {
        val prefs = prefs() ?: return 0.0
        return if (prefs.getLong(KEY_MONTH, -1) == currentMonth()) prefs.getFloat(KEY_SPENT, 0f).toDouble() else 0.0
    }

    private fun currentMonth(): Long = LocalDate.now().run { year * 12L + monthValue }

    private fun dayOf(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun prefs(): SharedPreferences? = appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private suspend fun showDialog(activity: FragmentActivity, title: Int, message: String) {
        dialogShown.value = true
        try {
            suspendCancellableCoroutine { continuation ->
                val dialog = AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> continuation.resume(Unit) }
                    .show()
                continuation.invokeOnCancellation { dialog.dismiss() }
            }
        } finally {
            dialogShown.value = false
        }
    }

    private companion object {
        const val ADULT_AGE = 18
        const val PREFS = "ZenvaRio"
        const val KEY_DAY = "playDay"
        const val KEY_PLAYED = "playedMillis"
        const val KEY_MONTH = "spendingMonth"
        const val KEY_SPENT = "spent"
    }
}
