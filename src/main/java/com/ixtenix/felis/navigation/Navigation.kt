/*
 * Contract for navigating between destinations and managing the back stack. Each navigation can
 * carry a request code; a result set with setResult is handed back to result listeners along with
 * that code. Listeners are registered against a LifecycleOwner and can be removed explicitly.
 */
package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import app.navigation.destinations.BaseNavigator
import app.navigation.destinations.Destination

interface Navigation {
    fun attachToContainer(containerView: ViewGroup, containerId: Int?)
    fun setNavigationCallback(navigator: BaseNavigator)

    fun navigate(destination: Destination, requestCode: Int? = null)
    fun navigateToDirections(navDirection: NavDirections, requestCode: Int? = null)
    fun navigateToList(list: List<Destination>, requestCode: Int? = null)
    /**
     * The requestCode is the value later passed back to OnResultListener.onResult for this
     * navigation.
     */
    fun navigateById(
        destinationId: Int,
        hideCurrent: Boolean = false,
        fragmentArguments: Bundle? = null,
        requestCode: Int? = null,
    )

    fun canNavigate(destination: Destination): Boolean

    fun clearBackStack(destinationId: Int? = null)
    fun hasBackStack(): Boolean

    fun setResult(resultCode: Int, data: Bundle? = null)

    /**
     * Leaves the current destination; a result set before is delivered to the requester.
     */
    fun navigateBack()

    fun addOnResultListener(owner: LifecycleOwner, listener: OnResultListener)
    fun removeOnResultListener(listener: OnResultListener)

    fun onSaveInstanceState(outState: Bundle)

    /**
     * The requestCode matches the one given when navigating, and resultCode and data are the
     * values passed to setResult.
     */
    interface OnResultListener {
        fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean
    }

    fun addOnPopBackStackListener(owner: LifecycleOwner, listener: OnPopBackStackListener)
    fun removeOnPopBackStackListener(listener: OnPopBackStackListener)

    interface OnPopBackStackListener {
        fun onPopBackStack(): Boolean
    }

    fun addOnStateChangeListener(owner: LifecycleOwner, listener: OnStateChangeListener)
    fun removeOnStateChangeListener(listener: OnStateChangeListener)

    interface OnStateChangeListener {
        fun onStateChanged(isOnScreen: Boolean)
    }

    /**
     * This empty companion lets callers declare extension functions on Navigation.Companion.
     */
    companion object
}
