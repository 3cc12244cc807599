/*
 * Connects a user-support web center to the app. It reads the support URL and a pending-message
 * flag from Config, copies that flag into UserSupportRepository and tells a registered listener
 * whenever it stores a value. initialize registers the listener and starts watching config state,
 * and it should run before the other calls. showCenter and showPendingMessage clear the stored
 * flag, then navigate. All asynchronous work runs in the injected scope.
 */
package com.ixtenix.felis.usersupport

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.usersupport.data.UserSupportRepository
import app.config.ResultState
import app.navigation.destinations.Destination
import app.navigation.destinations.Destination.WebViewDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.orientation.OrientationHelper

internal class UserSupportImpl(
    private val repository: UserSupportRepository,
    private val activity: FragmentActivity,
    private val config: Config,
    private val scope: CoroutineScope
) : UserSupport {
    /**
     * Stays null until initialize runs, so status changes before that reach no listener.
     */
    private var listener: UserSupport.Listener? = null

    override suspend fun isAvailable(): Boolean {
        // Support counts as unavailable when config has no user-support entry or its url is null
        // or blank.
        return !config.getUserSupport()?.url.isNullOrBlank()
    }

    override fun initialize(listener: UserSupport.Listener) {
        this.listener = listener

        // The activity is the lifecycle owner, so each completed config load re-syncs the stored
        // flag only while the activity is active.
        config.getState().observe(activity) {
            if (it is ResultState.Completed) {
                handleConfigPendingMessageStatus()
            }
        }
        // A config read from the cache completes no load, so the one held now is reconciled here
        // unless a completed result is about to reach the observer.
        if (config.getState().value !is ResultState.Completed) handleConfigPendingMessageStatus()
    }

    override fun showCenter() {
        scope.launch {
            storePendingMessageStatus(pending = false)
            getUrlAndNavigateToWebViewCenter()
        }
    }

    override fun showPendingMessage() {
        scope.launch {
            storePendingMessageStatus(pending = false)
            activity.getNavigation().navigate(Destination.UserSupportDialogDestination)
        }
    }

    override suspend fun isMessagePending(): Boolean {
        return repository.loadPendingMessageStatus()
    }

    /**
     * This launches its own coroutine inside the one from showCenter, so navigation can happen
     * after showCenter's coroutine finishes. It returns without navigating when config has no
     * user-support entry.
     */
    private fun getUrlAndNavigateToWebViewCenter() = scope.launch {
        val externalAppsData = config.getUserSupport() ?: return@launch
        val url = externalAppsData.url
        val resolvedUrl = repository.getDestinationUrl(url)
        // Uses sensor portrait when the manifest declares no orientation.
        val orientation = OrientationHelper
            .getManifestOrientation(activity) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        val destination = WebViewDestination(
            url = resolvedUrl,
            sourceVendorId = O7_USER_SUPPORT_BASE_URL,
            orientationWhenLock = orientation,
        )

        activity.getNavigation().navigate(destination)
    }

    /**
     * Writes only when the config flag differs from the stored flag. For example, config true and
     * stored true means no write and no listener call. A missing user-support entry leaves the
     * store unchanged.
     */
    private fun handleConfigPendingMessageStatus() = scope.launch {
        val externalAppsData = config.getUserSupport() ?: return@launch
        val pendingMessageFromConfig = externalAppsData.isNewMessagePending

        val currentState = isMessagePending()
        if (pendingMessageFromConfig != currentState) {
            storePendingMessageStatus(externalAppsData.isNewMessagePending)
        }
    }

    /**
     * The listener is called only after the repository write returns.
     */
    private suspend fun storePendingMessageStatus(pending: Boolean) {
        repository.storePendingMessageStatus(pending)
        listener?.onPendingMessageChange(pending)
    }

    private companion object {
        private const val O7_USER_SUPPORT_BASE_URL = "O7UserSupport"
    }
}
