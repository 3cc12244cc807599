/*
 * Keys in the "GameCenter" SharedPreferences file are a prefix plus an id. "score." holds a
 * leaderboard's best score, "steps." an achievement's step count and "unlocked." its unlocked
 * flag. load() must run before any other call, because it sets the activity and store that every
 * other method reads. Writes use apply(), so later reads see them at once while the disk write
 * happens in the background.
 */
package gamecenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.R

/**
 * The game center of this build: keeps the player's best score on each leaderboard and the
 * achievements' progress on the device, and shows them in a dialog.
 */
class LocalGameCenter : AuthProvider {

    private lateinit var activity: Activity
    private lateinit var store: SharedPreferences

    override fun load(data: Any) {
        // Anything other than an Activity passed to load throws ClassCastException.
        activity = data as Activity
        store = activity.getSharedPreferences("GameCenter", Context.MODE_PRIVATE)
    }

    override fun isAvailable() = true

    override fun showLeaderboard(leaderboardId: String, listener: AuthProvider.GameCenterCallback) {
        // A leaderboard with no stored score shows 0.
        val best = store.getLong(SCORE + leaderboardId, 0L)
        show(leaderboardId, activity.getString(R.string.fls_gamecenter_best_score, best), listener)
    }

    override fun showAchievements(listener: AuthProvider.GameCenterCallback) {
        // Each id is recovered by cutting its key after the first dot, so "steps.a.b" gives "a.b".
        // An id stored under both prefixes appears once, and the list is sorted alphabetically.
        val lines = store.all.keys.filter { it.startsWith(STEPS) || it.startsWith(UNLOCKED) }
            .map { it.substringAfter('.') }
            .distinct()
            .sorted()
            .map { id ->
                if (store.getBoolean(UNLOCKED + id, false)) {
                    // An unlocked achievement shows as unlocked whatever its step count.
                    activity.getString(R.string.fls_gamecenter_unlocked, id)
                } else {
                    activity.getString(R.string.fls_gamecenter_steps, id, store.getInt(STEPS + id, 0))
                }
            }
        // With no achievement keys at all, the dialog shows the no-achievements text instead of an
        // empty message.
        val text = lines.joinToString("\n").ifEmpty { activity.getString(R.string.fls_gamecenter_no_achievements) }
        show(activity.getString(R.string.fls_gamecenter_achievements), text, listener)
    }

    override fun submitGameScore(leaderboardId: String, score: Long) {
        // Only the best score is kept.
        if (score > store.getLong(SCORE + leaderboardId, Long.MIN_VALUE)) {
            // Because the default is Long.MIN_VALUE, any first score above it is stored, negative
            // ones included. An equal score writes nothing.
            store.edit().putLong(SCORE + leaderboardId, score).apply()
        }
    }

    override fun unlockAchievement(id: String) {
        store.edit().putBoolean(UNLOCKED + id, true).apply()
    }

    override fun incrementAchievement(id: String, step: Int) {
        // Adds step to the stored count, which starts from 0. For example, a stored 3 and a step
        // of 2 store 5.
        store.edit().putInt(STEPS + id, store.getInt(STEPS + id, 0) + step).apply()
    }

    override fun setAchievementSteps(id: String, steps: Int) {
        store.edit().putInt(STEPS + id, steps).apply()
    }

    /**
     * The listener's onCancelled runs whenever the dialog is dismissed, whether by OK, back or
     * touching outside.
     */
    private fun show(title: String, message: String, listener: AuthProvider.GameCenterCallback) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { listener.onCancelled() }
            .show()
    }

    private companion object {
        const val SCORE = "score."
        const val STEPS = "steps."
        const val UNLOCKED = "unlocked."
    }
}
