/*
 * Routes navigation requests from app code onto a Jetpack NavController found inside an inflated
 * container, and tracks listeners around that controller. attachToContainer must run first: it
 * inflates the container, hands it to the optional background handler, looks up the NavHost and
 * sets the lateinit controller that most other methods read. Navigation calls are deferred through
 * executeNavigationAction until the activity is started, then run by companion helpers that set
 * the background, store a request code on the result store and navigate. Destination changes
 * toggle the container's clickability and notify state listeners, while back presses go first to
 * lifecycle-aware pop listeners and only then to the controller.
 */
package com.ixtenix.felis.navigation.impl

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHost
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeIfSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.Navigation.OnPopBackStackListener
import com.ixtenix.felis.navigation.Navigation.OnResultListener
import com.ixtenix.felis.navigation.Navigation.OnStateChangeListener
import com.ixtenix.felis.navigation.R
import com.ixtenix.felis.navigation.impl.background.BackgroundHandler
import app.navigation.destinations.BaseNavigator
import app.navigation.destinations.Destination
import destinations.NavigationMarkers
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logging

/**
 * Acts both as the Navigation implementation and as the controller's destination listener, which
 * attachToContainer registers. The scope is a dagger Lazy, so it is obtained only when the first
 * deferred action launches.
 */
internal class NavigationImpl(
    internal val activity: FragmentActivity,
    private val deepLinkFactory: DestinationLabelResolver,
    internal val resultHandler: NavigationResultStore,
    internal val backgroundHandler: BackgroundHandler?,
    private val mainImmediateScope: Lazy<CoroutineScope>,
) : Navigation, NavController.OnDestinationChangedListener {
    /**
     * Inflated in attachToContainer; its clickable flag is set to whether the host has left its
     * start destination.
     */
    private lateinit var navContainer: View
    /**
     * Assigned only in attachToContainer; reading it earlier throws
     * UninitializedPropertyAccessException, so canNavigate, hasBackStack, getCurrentDestinationId
     * and every deferred action need the container attached first.
     */
    private lateinit var navController: NavController

    private val stateChangeListeners = ArrayList<OnStateChangeListener>()
    /**
     * Last clickable state pushed to navContainer; it starts false, so the first move off the
     * start destination notifies listeners.
     */
    private var isContainerClickable = false
    /**
     * Pop listeners wrapped with their owner's lifecycle; hasBackStack asks them in insertion
     * order.
     */
    private val popBackStackListeners = ArrayList<LifecycleAwareListener>()

    override fun navigate(
        destination: Destination,
        requestCode: Int?,
    ) {
        // The destination is resolved to a route string and sent through the deep-link path, so a
        // route absent from the graph is skipped rather than navigated.
        navigateToDeepLinkUri(
            destinationRoute = deepLinkFactory.resolveTitle(destination),
            isModal = destination.isModal,
            requestCode = requestCode,
        )
    }

    override fun navigateById(
        destinationId: Int,
        isModal: Boolean,
        data: Bundle?,
        requestCode: Int?,
    ) {
        // Deferred until the activity is started; any request code is handed to the result store
        // before navigate is called.
        executeNavigationAction {
            navigateToIdNow(
                destinationId = destinationId,
                impl = this,
                isModal = isModal,
                requestCode = requestCode,
                data = data,
            )
        }
    }

    override fun navigateToDirections(
        directions: NavDirections,
        requestCode: Int?,
    ) {
        // navigateWithDirectionsNow skips directions whose action id the current destination does
        // not declare.
        executeNavigationAction {
            navigateWithDirectionsNow(directions, this, requestCode)
        }
    }

    override fun clearBackStack(destinationId: Int?) {
        executeNavigationAction {
            // A null id pops back to the start destination and keeps it; a given id is popped too,
            // because inclusive is destinationId != null.
            popBackStackTo(destinationId, this)
        }
    }

    override fun setResult(
        resultCode: Int,
        data: Bundle?,
    ) {
        // Stored immediately rather than deferred, so it is recorded before any deferred pop
        // queued after it runs.
        resultHandler.setResult(resultCode, data)
    }

    override fun navigateBack() {
        executeNavigationAction {
            navController.popBackStack()
        }
    }

    override fun setNavigationCallback(
        navigator: BaseNavigator,
    ) {
        // An already attached navigator keeps its existing Navigation and gets no second lifecycle
        // observer.
        if (navigator.isAttached()) {
            return
        }

        navigator.attachNavigation(this)
        // The navigator is detached when the activity is destroyed.
        activity.lifecycle.addObserver(NavigatorLifecycleObserver(navigator))
    }

    override fun addOnStateChangeListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnStateChangeListener,
    ) {
        stateChangeListeners.addSynchronized(listener)

        // The listener is removed automatically when its owner is destroyed;
        // removeOnStateChangeListener allows earlier removal.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stateChangeListeners.removeSynchronized(listener)
            }
        })
    }

    override fun removeOnStateChangeListener(listener: OnStateChangeListener) {
        stateChangeListeners.removeSynchronized(listener)
    }

    override fun addOnResultListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnResultListener,
    ) {
        resultHandler.addListener(listener)

        // Same lifecycle-bound removal as for state listeners, but the result store owns the
        // listener list.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultHandler.removeListener(listener)
            }
        })
    }

    override fun removeOnResultListener(listener: OnResultListener) {
        resultHandler.removeListener(listener)
    }

    override fun attachToContainer(
        container: ViewGroup,
        containerId: Int?,
    ) {
        val inflater = LayoutInflater.from(container.context)
        // Inflated with attachToRoot false so the background handler can work on it before it is
        // added to the container.
        navContainer = inflater.inflate(R.layout.felis_navigation_container, container, false)

        // Skipped when no background handler is configured; otherwise it receives the container
        // before it joins the hierarchy.
        backgroundHandler?.attachBackground(this, activity, navContainer, containerId)

        container.addView(navContainer)

        // Looked up by id in the activity's fragment manager, so the inflated layout must host
        // felis_navigation_host_fragment; the cast fails if that fragment is missing or is not a
        // NavHost.
        val navHostFragment =
            activity.supportFragmentManager
                .findFragmentById(R.id.felis_navigation_host_fragment)
                as NavHost
        navController = navHostFragment.navController
        // From here onDestinationChanged drives clickability and state listeners.
        navController.addOnDestinationChangedListener(this)

        resultHandler.setNavController(navController)
    }

    override fun navigateToList(
        destinations: List<Destination>,
        requestCode: Int?,
    ) {
        // Each destination is navigated in list order as its own deferred action, and only the
        // first carries the request code. Example: three destinations with code 7 are navigated
        // with 7, null, null.
        destinations.forEachIndexed { i, destination ->
            navigate(destination, requestCode.takeIf { i == 0 })
        }
    }

    override fun canNavigate(destination: Destination): Boolean {
        // Uses the same resolved route and deep-link check as navigateDeepLinkAction, judged
        // against the graph as it is at call time.
        val deepLinkRequest =
            NavDeepLinkRequest
                .Builder
                .fromUri(
                    Uri.parse(deepLinkFactory.resolveTitle(destination)),
                ).build()
        return navController.graph.hasDeepLink(deepLinkRequest)
    }

    override fun addOnPopBackStackListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnPopBackStackListener,
    ) {
        // The wrapper pairs the listener with its owner's lifecycle; removal by listener compares
        // against the wrapped reference.
        val wrappedListener = LifecycleAwareListener(lifecycleOwner.lifecycle, listener)
        popBackStackListeners.addSynchronized(wrappedListener)

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                popBackStackListeners.removeSynchronized(wrappedListener)
            }
        })
    }

    override fun removeOnPopBackStackListener(listener: OnPopBackStackListener) {
        // Removes every wrapper whose listener equals this one, so a listener added under several
        // owners is removed from all of them.
        popBackStackListeners.removeIfSynchronized { matchesPopBackStackListener(listener, it) }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // The result store is given the controller on each destination change.
        resultHandler.onControllerAttached(controller)

        val currentDestination = controller.currentDestination
        // Anything other than the start destination counts as navigated, including a null current
        // destination.
        val isNavigated =
            !(currentDestination != null && currentDestination.id == R.id.felis_navigation_start_destination)

        // Listeners fire only on transitions. Example: start to A flips false to true and
        // notifies; A to B stays true and notifies nobody; popping back to start notifies false.
        if (isContainerClickable != isNavigated) {
            navContainer.isClickable = isNavigated
            // The two values differed, so flipping the flag leaves it equal to isNavigated.
            isContainerClickable = !isContainerClickable

            stateChangeListeners.forEachSynchronized { notifyStateChange(isNavigated, it) }
        }
    }

    override fun hasBackStack(): Boolean {
        // Registered listeners get the first chance to handle the back press.
        synchronized(this) {
            // Iterates a copy taken under a lock, so listeners may register or remove listeners
            // during the callback.
            ArrayList(popBackStackListeners)
        }.forEach {
            // The first listener returning true consumes the back press; later listeners are not
            // asked.
            if (it.onPopBackStack()) {
                Logging.logger()
                NavigationMarkers.marker()
                return true
            }
        }

        val hasPreviousRoute = navController.previousBackStackEntry != null
        // With no previous entry it returns false without popping.
        if (!hasPreviousRoute) {
            return false
        }
        Logging.logger()
        NavigationMarkers.marker()
        // The result is whether the pop actually removed an entry.
        return navController.popBackStack()
    }

    fun navigateToDeepLinkUri(
        destinationRoute: String,
        isModal: Boolean,
        requestCode: Int?,
    ) {
        executeNavigationAction {
            navigateDeepLinkAction(destinationRoute, this, isModal, requestCode)
        }
    }

    fun popBackStackFromCustomDestination(
        requestCode: Int?,
        data: Bundle?,
    ) {
        // The destination check runs immediately, before the deferred pop; when the current entry
        // is not the custom destination nothing is queued.
        if (getCurrentDestinationId() == R.id.felis_navigation_custom_destination) {
            Logging.logger()
            NavigationMarkers.marker()
        } else {
            Logging.logger()
            NavigationMarkers.marker()
            return
        }
        executeNavigationAction {
            popBackStackWithResult(requestCode, this, data)
        }
    }

    fun navigateToCustomDestination(
        isModal: Boolean,
        requestCode: Int?,
    ) {
        executeNavigationAction {
            navigateToCustomDestinationNow(this, isModal, requestCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val isRestoreEnabled =
            activity.resources.getBoolean(
                R.bool.felis_navigation_enable_restore,
            )
        // Remove bundled saved state for Fragments used in NavHostFragment if restore is disabled.
        if (!isRestoreEnabled) {
            // Removes the fragment manager's saved state from the saved-state registry bundle, so
            // fragments hosted by the NavHost are not restored from it.
            outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove(
                "android:support:fragments",
            )
        }
    }

    /**
     * Null when the back stack is empty.
     */
    fun getCurrentDestinationId(): Int? =
        navController.currentBackStackEntry
            ?.destination
            ?.id

    private fun navigateToCustomDestinationNow(
        impl: NavigationImpl,
        isModal: Boolean,
        requestCode: Int?,
    ) {
        Logging.logger()
        NavigationMarkers.marker()

        // isModal is passed as the background's visibility before navigating.
        impl.backgroundHandler?.setBackgroundVisible(isModal)
        requestCode?.let(resultHandler::setRequestCode)
        impl.navController.navigate(R.id.felis_navigation_custom_destination)
    }

    private fun popBackStackWithResult(
        requestCode: Int?,
        impl: NavigationImpl,
        data: Bundle?,
    ) {
        Logging.logger()
        NavigationMarkers.marker()

        // A result is recorded only when a request code is given, and that code is used as the
        // result code. Example: requestCode 5 with data D calls setResult(5, D).
        requestCode?.let { impl.setResult(requestCode, data) }
        impl.navController.popBackStack()
    }

    // Runs the action on the main scope once the activity is at least started.
    fun executeNavigationAction(action: () -> Unit) {
        // launch returns at once; withStarted suspends until the activity is at least STARTED, and
        // if the scope is cancelled first the action never runs.
        mainImmediateScope.get().launch {
            activity.withStarted {
                action()
            }
        }
    }

    /**
     * Registered once per attached navigator so each one is detached when the activity is
     * destroyed.
     */
    class NavigatorLifecycleObserver(
        private val navigator: BaseNavigator,
    ) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            navigator.detachNavigation()
        }
    }

    private companion object {
        private fun navigateDeepLinkAction(
            destinationRoute: String,
            impl: NavigationImpl,
            isModal: Boolean,
            requestCode: Int?,
        ) {
            Logging.logger()
            NavigationMarkers.marker()

            // The background is set before the graph check, so it changes even when the route is
            // missing and no navigation follows.
            impl.backgroundHandler?.setBackgroundVisible(isModal)
            val deepLinkRequest =
                NavDeepLinkRequest
                    .Builder
                    .fromUri(Uri.parse(destinationRoute))
                    .build()
            if (impl.navController.graph.hasDeepLink(deepLinkRequest)) {
                // The request code is stored only when the route matches the graph.
                requestCode?.let(impl.resultHandler::setRequestCode)
                impl.navController.navigate(
                    deepLinkRequest,
                )
            } else {
                Logging.logger()
                NavigationMarkers.marker()
            }
        }

        private fun notifyStateChange(
            isNavigation: Boolean,
            listener: OnStateChangeListener,
        ) {
            listener.onStateChanged(isNavigation)
        }

        private fun popBackStackTo(
            destinationId: Int?,
            impl: NavigationImpl,
        ) {
            Logging.logger()
            NavigationMarkers.marker()
            // Example: null pops to felis_navigation_start_destination with inclusive false; id 42
            // pops to 42 with inclusive true.
            impl.navController.popBackStack(
                destinationId ?: R.id.felis_navigation_start_destination,
                destinationId != null,
            )
        }

        private fun navigateWithDirectionsNow(
            directions: NavDirections,
            impl: NavigationImpl,
            requestCode: Int?,
        ) {
            Logging.logger()
            NavigationMarkers.marker()

            val currentDestination = impl.navController.currentDestination
            // An action unknown to the current destination is skipped without storing the request
            // code.
            if (currentDestination != null && currentDestination.getAction(directions.actionId) != null) {
                requestCode?.let(impl.resultHandler::setRequestCode)
                impl.navController.navigate(directions)
            }
        }

        private fun navigateToIdNow(
            destinationId: Int,
            impl: NavigationImpl,
            isModal: Boolean,
            requestCode: Int?,
            data: Bundle?,
        ) {
            Logging.logger()
            NavigationMarkers.marker()

            impl.backgroundHandler?.setBackgroundVisible(isModal)

            requestCode?.let(impl.resultHandler::setRequestCode)
            // data is passed as the destination's arguments.
            impl.navController.navigate(destinationId, data)
        }

        private fun matchesPopBackStackListener(
            listener: OnPopBackStackListener,
            wrappedListener: LifecycleAwareListener,
        ) = wrappedListener.listener == listener
    }
}
