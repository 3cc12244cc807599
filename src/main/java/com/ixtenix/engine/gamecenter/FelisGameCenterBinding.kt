/*
 * Bridges engine game-service requests to an optional AuthProvider. Integer ids from the engine
 * are turned into service ids through two maps read from string-array resources, while string ids
 * pass straight through. Each request runs in a coroutine on activityScope and leaves an
 * error-reporting breadcrumb before it calls the provider. Opening leaderboards or achievements
 * needs a signed-in user: when signed out, the request is stored in the pending fields and sign-in
 * starts, and the listener registered in init then replays or clears it. With a null gameCenter,
 * every provider call does nothing and isAvailable returns false.
 */
package com.ixtenix.engine.gamecenter

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import authentication.info.AuthenticationInfo
import com.ixtenix.engine.R
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import gamecenter.AuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class FelisGameCenterBinding(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val engineMessenger: EngineMessengerApi,
    private val authentication: Authentication,
    private val gameCenter: AuthProvider?,
) : GameCenterBinding {

    private val tag = "FelisGameCenterBinding"

    /**
     * Built while the object is constructed, from the activity's resources, so a malformed entry
     * makes the constructor throw.
     */
    private val achievementIds: SparseArray<String> = buildIdMap(R.array.achievements)
    private val leaderboardIds: SparseArray<String> = buildIdMap(R.array.leaderboard)

    // Actions requested while signed out, replayed once sign-in succeeds
    private var pendingLeaderboardIndex: Int = -1
    /**
     * The index form and the string form are kept apart because the two openLeaderboard overloads
     * resolve ids differently; -1 and a non-empty check tell whether each one holds a request.
     */
    private var pendingLeaderboardId: String = ""
    private var showAchievementsPending: Boolean = false

    /**
     * Shared by every dialog the provider shows, so cancelling a leaderboard or the achievements
     * screen sends the same engine message with an empty payload.
     */
    private val dialogListener = object : AuthProvider.GameCenterCallback {
        override fun onCancelled() {
            engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    init {
        // On success only one pending action is replayed, checked in this order: achievements,
        // then index leaderboard, then string leaderboard. For example, with
        // showAchievementsPending set and pendingLeaderboardIndex = 4, achievements open and index
        // 4 stays pending for a later sign-in.
        authentication.addSignInListenerBound(activity, object : Authentication.SignInListener {
            override fun onSignInSucceeded(info: AuthenticationInfo) {
                if (showAchievementsPending) {
                    openAchievements()
                    showAchievementsPending = false
                } else if (pendingLeaderboardIndex != -1) {
                    openLeaderboard(pendingLeaderboardIndex)
                    pendingLeaderboardIndex = -1
                } else if (pendingLeaderboardId.isNotEmpty()) {
                    openLeaderboard(pendingLeaderboardId)
                    pendingLeaderboardId = ""
                }
            }

            // Any failure drops all three pending requests, so a later sign-in replays nothing.
            override fun onSignInFailed(error: AuthenticationException) {
                showAchievementsPending = false
                pendingLeaderboardId = ""
                pendingLeaderboardIndex = -1
            }
        })
    }

    // Each resource entry is "<numeric id> <service id>"
    fun buildIdMap(resourceId: Int): SparseArray<String> {
        val ids = SparseArray<String>()
        for (id in activity.resources.getStringArray(resourceId)) {
            // Splits on single spaces, so "12 abc" stores key 12 with value "abc". Tokens after
            // the second are ignored. A missing second token or a non-numeric first token throws,
            // and a repeated key keeps the later entry.
            id.split(" ").let {
                ids.put(it[0].toInt(), it[1])
            }
        }
        return ids
    }

    /**
     * False both when no provider was supplied and when the provider reports itself unavailable.
     */
    override fun isAvailable(): Boolean = gameCenter?.isAvailable() == true

    override fun openLeaderboard(gameId: Int) {
        activityScope.launch {
            if (authentication.isSignedIn()) {
                // An id missing from the resource map leaves the provider uncalled.
                val leaderboardId = leaderboardIds.get(gameId)
                if (leaderboardId != null) {
                    FelisErrorReporting.reportBreadcrumb(tag, "openLeaderboard")
                    gameCenter?.showLeaderboard(leaderboardId, dialogListener)
                } else {
                    Logger.getLogger()
                }
            } else {
                // Only the latest signed-out request of this kind is kept; a second call before
                // sign-in ends overwrites it and starts sign-in again.
                pendingLeaderboardIndex = gameId
                authentication.signIn(activity)
            }
        }
    }

    override fun openLeaderboard(gameId: String) {
        activityScope.launch {
            if (authentication.isSignedIn()) {
                FelisErrorReporting.reportBreadcrumb(tag, "openLeaderboard")
                // The string goes to the provider unchanged, with no lookup in leaderboardIds.
                gameCenter?.showLeaderboard(gameId, dialogListener)
            } else {
                pendingLeaderboardId = gameId
                authentication.signIn(activity)
            }
        }
    }

    override fun submitGameScore(gameId: Int, score: Long) {
        activityScope.launch {
            // Unlike the open methods, scores are sent without a sign-in check, so what happens to
            // a signed-out submission is up to the provider.
            val leaderboardId = leaderboardIds.get(gameId)
            if (leaderboardId != null) {
                FelisErrorReporting.reportBreadcrumb(tag, "submitGameScore")
                gameCenter?.submitGameScore(leaderboardId, score)
            } else {
                Logger.getLogger()
            }
        }
    }

    override fun submitGameScore(gameId: String, score: Long) {
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(tag, "submitGameScore")
            gameCenter?.submitGameScore(gameId, score)
        }
    }

    override fun openAchievements() {
        activityScope.launch {
            if (authentication.isSignedIn()) {
                FelisErrorReporting.reportBreadcrumb(tag, "openAchievements")
                gameCenter?.showAchievements(dialogListener)
            } else {
                // The sign-in listener replays this by calling openAchievements again and then
                // clearing the flag.
                showAchievementsPending = true
                authentication.signIn(activity)
            }
        }
    }

    override fun unlockAchievement(achId: Int) {
        activityScope.launch {
            val achievementId = achievementIds.get(achId)
            if (achievementId != null) {
                FelisErrorReporting.reportBreadcrumb(tag, "unlockAchievement")
                gameCenter?.unlockAchievement(achievementId)
            } else {
                Logger.getLogger()
            }
        }
    }

    /**
     * Resolves achId through achievementIds the same way unlockAchievement does, then forwards
     * steps to the provider.
     */
    override fun setAchievementSteps(achId: Int, steps: Int, progress: Float) {
        activityScope.launch {
            val achievementId = achievementIds.get(achId)
            if (achievementId != null) {
                FelisErrorReporting.reportBreadcrumb(tag, "setAchievementSteps")
                gameCenter?.setAchievementSteps(achievementId, steps)
            } else {
                Logger.getLogger()
            }
        }
    }

    /**
     * String overloads skip the resource maps, so whatever id the caller passes reaches the
     * provider as is.
     */
    override fun unlockAchievement(achievementId: String) {
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(tag, "unlockAchievement")
            gameCenter?.unlockAchievement(achievementId)
        }
    }

    /**
     * Same lookup as setAchievementSteps, but here the provider call adds steps rather than
     * setting them.
     */
    override fun incrementAchievement(achId: Int, steps: Int, progress: Float) {
        activityScope.launch {
            val achievementId = achievementIds.get(achId)
            if (achievementId != null) {
                FelisErrorReporting.reportBreadcrumb(tag, "incrementAchievement")
                gameCenter?.incrementAchievement(achievementId, steps)
            } else {
                Logger.getLogger()
            }
        }
    }

    override fun incrementAchievement(achievementId: String, steps: Int) {
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(tag, "incrementAchievement")
            gameCenter?.incrementAchievement(achievementId, steps)
        }
    }
}
