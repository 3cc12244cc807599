/*
 * Carries a result back to the screen that asked for it, through the current back stack entry's
 * SavedStateHandle. setRequestCode stores the code on the requesting entry, and setResult keeps
 * the result in memory. onControllerAttached then writes that result next to the stored code and
 * offers it to every listener. A listener added later is offered any result still stored, and keys
 * are removed only once a listener handles the result.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import logging.logger
import navigation.navigationMarker

@Suppress("TooManyFunctions")
internal class NavigationResultStore {

    private var navController: NavController? = null
    private var pendingResult: NavigationResult? = null
    private val listeners = mutableListOf<Navigation.OnResultListener>()

    fun setResult(resultCode: Int, data: Bundle?) {
        pendingResult = NavigationResult(resultCode, data)
    }

    /**
     * Throws if setNavController has not been called yet. Returns silently when there is no
     * current back stack entry.
     */
    fun setRequestCode(requestCode: Int) {
        val savedState =
            requireNotNull(navController)
                .currentBackStackEntry
                ?.savedStateHandle ?: return
        savedState["Navigation.reqCode"] = requestCode
        // Drops any result left over from an earlier request so that it cannot be delivered for
        // the new code.
        savedState.remove<NavigationResult>("Navigation.result")
    }

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    fun onControllerAttached(controller: NavController) {
        val savedState = controller.currentBackStackEntry?.savedStateHandle ?: return
        val reqCode = savedState.get<Int>("Navigation.reqCode") ?: return

        // With no pending result, Int.MIN_VALUE is stored as the result code, so listeners are
        // still called for the request.
        val result = pendingResult ?: NavigationResult(Int.MIN_VALUE, data = null)
        logger().debug(navigationMarker, "onControllerAttached(): $result for request '$reqCode'")

        savedState["Navigation.result"] = result
        pendingResult = null

        dispatchResult(savedState, listeners)
    }

    fun addListener(listener: Navigation.OnResultListener) {
        listeners.addSynchronized(listener)

        val savedState =
            navController
                ?.currentBackStackEntry
                ?.savedStateHandle ?: return

        // Only the new listener is offered a result already stored for the current entry, so
        // earlier listeners are not called again.
        dispatchResult(savedState, listOf(listener))
    }

    fun removeListener(listener: Navigation.OnResultListener) {
        listeners.removeSynchronized(listener)
    }

    private fun dispatchResult(
        savedState: SavedStateHandle,
        listeners: List<Navigation.OnResultListener>,
    ) {
        val reqCode = savedState.get<Int>("Navigation.reqCode") ?: return
        val result = savedState.get<NavigationResult>("Navigation.result") ?: return

        var isHandled = false
        // The || short-circuits: once one listener returns true, the listeners after it are not
        // called.
        listeners.forEachSynchronized { isHandled = isHandled || it.onResult(reqCode, result.resultCode, result.data) }

        if (!isHandled) return

        logger().debug(navigationMarker, "dispatchResult(): $result was handled for request '$reqCode'")
        // If a listener's onResult already removed the result, the stored keys are left as they
        // are.
        if (savedState.get<NavigationResult>("Navigation.result") == null) return

        savedState.remove<Any>("Navigation.result")
        savedState.remove<Any>("Navigation.reqCode")
    }
}
