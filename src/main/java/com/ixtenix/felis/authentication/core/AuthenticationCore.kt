/*
 * Runs one shared initialization, then automatic or manual sign-in, and passes results to
 * registered listeners and analytics. load must run first, because the scope, dispatchers and
 * analytics are lateinit and are set only by setupDependencies. signIn and signInSilently each
 * launch a coroutine that goes through preSignIn (initialization first, then a start action),
 * after which the provider reports back through onSignInSuccess or onAuthenticationError. Those
 * two callbacks complete and clear the pending deferreds, so an overlapping request of the other
 * kind waits for the first and starts its own attempt only if the first failed. Retry prompts open
 * a confirmation dialog whose answer reaches RetryListener.
 */
package com.ixtenix.felis.authentication.core

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import authentication.info.AuthenticationInfo
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.authentication.AuthenticationType
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.StoreUtils
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.extension.getNavigation
import app.di2.FelisComponent2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.logger
import app.loginevents.AutoSignInSuccessEvent
import app.loginevents.SignInPopupShowEvent
import app.loginevents.SignInSuccessfulEvent
import app.loginevents.StoreLoginFailure
import app.navigation.destinations.BaseNavigator
import app.navigation.destinations.Destination
import java.util.Calendar

abstract class AuthenticationCore : AuthenticationProvider(), Authentication {
    /**
     * These flags are fixed at true, so isAvailable, isSignOutSupported and isAuthenticated return
     * true unless a subclass overrides them.
     */
    private val available = true
    private val signOutSupported = true
    private val authenticationEnabled = true

    /**
     * Set true only in waitInitialization, after an initialize call finishes without throwing; it
     * is the fast path there and gates isSignInRequired.
     */
    @Volatile
    var initialized = false
    private var signedIn = false

    /**
     * Non-null only while an initialize call is running, so concurrent waiters await the same job
     * instead of starting a second one.
     */
    private var initDeferred: Deferred<Unit>? = null

    // Used for automatic authentication
    var automaticSignInDeferred: CompletableDeferred<Boolean>? = null

    // Used for manual authentication
    var manualSignInDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Accessing these before load has called setupDependencies throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    lateinit var defaultDispatcher: CoroutineDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher
    /**
     * One instance is shared by every manual sign-in, and it is closed after each success or
     * error.
     */
    private val navigationListener = NavigationListener()
    lateinit var analytics: AnalyticsStore
    /**
     * Add, remove and iterate go through the synchronized helpers so the lists can be touched from
     * different threads.
     */
    val signInListeners = ArrayList<Authentication.SignInListener>()
    val signOutListeners = ArrayList<Authentication.SignOutListener>()
    private var playerId: String? = null
    private var playerDisplayName: String? = null

    /**
     * The cast throws if sharedContext is null or is not a Context.
     */
    override fun load(sharedContext: Any?) {
        setupDependencies(sharedContext as Context)
    }

    override fun isAuthenticated() = authenticationEnabled

    override fun isAvailable() = available

    /**
     * When StoreUtils reports a store install, the result is the current calendar year minus 19;
     * otherwise it is UNKNOWN_AVAILABILITY, which is 0.
     */
    override fun getAvailabilityCode(context: Context): Int? {
        if (StoreUtils.isInstalledFromStore(context)) {
            return Calendar.getInstance().get(Calendar.YEAR) - 19
        }

        return UNKNOWN_AVAILABILITY
    }

    override fun isSignOutSupported() = signOutSupported

    /**
     * Local state is cleared before delegating, so isSignedIn and getPlayerId already report
     * signed out while the provider sign-out runs; sign-out listeners fire only when the provider
     * invokes the callback.
     */
    final override fun signOut(activity: Activity) {
        setPlayerId(null)
        signedIn = false
        signOut(activity) {
            signOutListeners.forEachSynchronized { it.onSignOut() }
        }
    }

    /**
     * Returns at once because the work runs in scope. If an automatic attempt is pending, it is
     * only awaited. If nothing is pending, a new automatic attempt starts. If a manual attempt is
     * pending, this waits for it and tries again only if it failed.
     */
    final override fun signInSilently(activity: Activity) {
        scope.launch {
            if (automaticSignInDeferred != null) {
                automaticSignInDeferred?.await()
                return@launch
            }
            if (manualSignInDeferred == null) {
                automaticSignInDeferred = CompletableDeferred()
                // The start action does not sign in here: by default it reports
                // ERROR_AUTO_SIGN_IN_UNSUPPORTED unless a subclass overrides
                // onAutomaticSignInUnsupported.
                preSignIn(
                    activity,
                    AuthenticationType.AUTOMATIC
                ) {
                    onAutomaticSignInUnsupported(activity)
                }
            } else {
                // The elvis return covers the deferred being cleared between the null check and
                // the await.
                val result = manualSignInDeferred?.await() ?: return@launch
                if (result.not()) {
                    signInSilently(activity)
                }
            }
        }
    }

    /**
     * The error has type AUTOMATIC, so onAuthenticationError completes automaticSignInDeferred
     * with false and releases any waiters.
     */
    open fun onAutomaticSignInUnsupported(activity: Activity) {
        onAuthenticationError(
            AuthenticationException(
                ERROR_AUTO_SIGN_IN_UNSUPPORTED,
                "store do not support automatic sign in",
                AuthenticationType.AUTOMATIC
            )
        )
    }

    /**
     * Stays false until initialization has succeeded once, whatever isSupported returns.
     */
    final override fun isSignInRequired(activity: Activity) = initialized && isSupported(activity)

    /**
     * Mirrors signInSilently with the two deferreds swapped: it waits for a pending automatic
     * attempt and starts a manual one only if that attempt failed.
     */
    final override fun signIn(activity: Activity) {
        scope.launch {
            if (manualSignInDeferred != null) {
                manualSignInDeferred?.await()
                return@launch
            }
            if (automaticSignInDeferred == null) {
                manualSignInDeferred = CompletableDeferred()
                // Registered before preSignIn so that the start action can route through
                // navigationListener, which tracks the popup and calls startSignIn.
                activity.getNavigation().setNavigationCallback(navigationListener)
                preSignIn(
                    activity,
                    AuthenticationType.MANUAL,
                ) {
                    navigationListener.navigate(activity)
                }
            } else {
                val result = automaticSignInDeferred?.await() ?: return@launch
                if (result.not()) {
                    signIn(activity)
                }
            }
        }
    }

    /**
     * Waits only for initialization, not for sign-in; an initialization failure propagates as the
     * thrown exception.
     */
    override suspend fun awaitSignIn(activity: Activity) {
        waitInitialization(activity)
    }

    final override fun addOnSignInListener(signInListener: Authentication.SignInListener) {
        signInListeners.addSynchronized(signInListener)
    }

    /**
     * Behaves like addOnSignInListener, and also drops the listener when owner is destroyed.
     */
    override fun addSignInListenerBound(
        owner: LifecycleOwner,
        signInListener: Authentication.SignInListener
    ) {
        signInListeners.addSynchronized(signInListener)

        // Only onDestroy acts; the other callbacks just defer to the defaults.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                signInListeners.remove(signInListener)
            }
        })
    }

    final override fun removeOnSignInListener(listener: Authentication.SignInListener) {
        signInListeners.removeSynchronized(listener)
    }

    final override fun addOnSignOutListener(signOutListener: Authentication.SignOutListener) {
        signOutListeners.addSynchronized(signOutListener)

    }

    /**
     * Sign-out counterpart of addSignInListenerBound: the listener is removed when owner is
     * destroyed.
     */
    override fun addSignOutListenerBound(
        owner: LifecycleOwner,
        signOutListener: Authentication.SignOutListener
    ) {
        signOutListeners.addSynchronized(signOutListener)

        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                signOutListeners.remove(signOutListener)
            }
        })
    }

    final override fun removeOnSignOutListener(signOutListener: Authentication.SignOutListener) {
        signOutListeners.removeSynchronized(signOutListener)
    }

    override fun isSignedIn(): Boolean {
        return signedIn
    }

    override fun getPlayerId(): String? {
        return playerId
    }

    override fun getPlayerDisplayName(): String? {
        return playerDisplayName
    }

    /**
     * signOut and onSignInSuccess both route through this open setter, so an override sees every
     * change of id.
     */
    open fun setPlayerId(playerId: String?) {
        this.playerId = playerId
    }

    open fun setPlayerDisplayName(playerDisplayName: String?) {
        this.playerDisplayName = playerDisplayName
    }

    /**
     * The title depends on whether initialization failed. The result listener is added before the
     * dialog opens, so the dialog's answer, tagged with AUTHENTICATION_REQUEST_CODE, reaches
     * RetryListener, which then runs action.
     */
    override fun showRetryDialog(
        activity: FragmentActivity,
        type: AuthenticationType,
        errorCode: Int,
        action: () -> Unit
    ) {
        val title =
            when (type) {
                AuthenticationType.INIT -> activity.getString(R.string.fls_authentication_init_title)
                else -> activity.getString(R.string.fls_authentication_title)
            }

        val text = buildErrorText(activity, type, errorCode)
        val listener = RetryListener(activity, action)
        val navigation = activity.getNavigation()
        navigation.addOnResultListener(activity, listener)
        activity.getNavigation().navigate(
            destination = Destination.ConfirmationDialog(
                title = title,
                message = text,
                positiveButton = activity.getString(R.string.fls_authentication_retry_btn),
            ),
            requestCode = AUTHENTICATION_REQUEST_CODE,
        )
    }

    /**
     * INIT errors map to a standalone message; other types get a shared description line followed
     * by the specific error. For example, code 1204 with INIT gives only the init network text,
     * while with MANUAL it gives the description, a newline, then the network text. Codes that are
     * not listed fall back to the default strings.
     */
    fun buildErrorText(
        activity: Activity,
        type: AuthenticationType,
        errorCode: Int
    ): String {
        return if (type == AuthenticationType.INIT) {
            when (errorCode) {
                ERROR_OLD_OS_API -> activity.getString(R.string.fls_authentication_init_error_old_os)
                ERROR_APK_MISS_PLUGIN -> activity.getString(R.string.fls_authentication_init_error_miss_plugin)
                ERROR_PLUGIN_VERSION_UPDATE_REQUIRED -> activity.getString(R.string.fls_authentication_init_error_old_plugin)
                ERROR_STORE_PRIVACY_UNAGREED -> activity.getString(R.string.fls_authentication_init_error_store_privacy)
                ERROR_NETWORK_CONNECTION -> activity.getString(R.string.fls_authentication_init_error_network)
                ERROR_GET_AAS_ACCOUNT -> activity.getString(R.string.fls_authentication_error_aas)
                ERROR_CHILD_MODE -> activity.getString(R.string.fls_authentication_init_error_child_mode)
                else -> activity.getString(R.string.fls_authentication_init_error_default)
            }
        } else {
            val error = when (errorCode) {
                ERROR_INIT_FAIL -> activity.getString(R.string.fls_authentication_error_init_fail)
                ERROR_NETWORK_CONNECTION -> activity.getString(R.string.fls_authentication_error_network)
                ERROR_TIME_OUT_UNKNOWN -> activity.getString(R.string.fls_authentication_error_time_out)
                ERROR_CANCEL -> activity.getString(R.string.fls_authentication_error_cancel)
                ERROR_CHILD_MODE -> activity.getString(R.string.fls_authentication_error_child_mode)
                else -> activity.getString(R.string.fls_authentication_error_unknown)
            }

            "${activity.getString(R.string.fls_authentication_des)}\n$error"
        }
    }

    /**
     * Initialization errors are rethrown under the caller's type. For example, if a MANUAL
     * sign-in's initialization fails with code 1204 of type INIT, it is reported as MANUAL 1204,
     * so onAuthenticationError completes manualSignInDeferred with false instead of leaving it
     * pending. Only AuthenticationException is caught; other exceptions escape into scope.
     */
    suspend fun preSignIn(
        activity: Activity,
        authenticationType: AuthenticationType,
        start: (Activity) -> Unit
    ) {
        try {
            waitInitialization(activity)
            start.invoke(activity)

        } catch (exp: AuthenticationException) {
            if (exp.type == AuthenticationType.INIT) {
                val exception = AuthenticationException(
                    exp.errorCode,
                    exp.errorMessage,
                    authenticationType
                )
                onAuthenticationError(exception)
            } else {
                onAuthenticationError(exp)
            }
        }
    }

    private inner class NavigationListener : BaseNavigator() {
        private val enabled = true

        override fun canNavigate(): Boolean {
            return enabled
        }

        override fun navigate(target: Any?) {
            // The cast throws if target is not an Activity, and check throws IllegalStateException
            // if it is null.
            val activity = target as Activity?
            check(activity != null)
            analytics.trackInternal(SignInPopupShowEvent())
            startSignIn(activity)
        }
    }

    /**
     * Open, and called only by load; overrides that add dependencies should still set the lateinit
     * fields.
     */
    open fun setupDependencies(context: Context) {
        analytics = FelisLocator.analytics
        val components = FelisComponent2.getInstance(context)
        scope = components.mainScope
        defaultDispatcher = components.defaultDispatcher
        mainDispatcher = components.mainDispatcher
    }

    /**
     * Either joins an initialization that is already running or starts one. initDeferred is
     * cleared in finally, so after a failure the next caller starts a fresh attempt. initialized
     * is set only by the caller that started the job, and only if it did not throw.
     */
    private suspend fun waitInitialization(activity: Activity) {
        if (initialized) return
        coroutineScope {
            if (initDeferred != null) {
                initDeferred?.await()
            } else {
                initDeferred = async {
                    initialize(activity)
                }
                try {
                    initDeferred?.await()
                } finally {
                    initDeferred = null
                }

                initialized = true
            }
        }
    }

    /**
     * Both pending deferreds are completed with true and cleared whatever the type, so waiters in
     * signIn and signInSilently stop without retrying. Listeners run last, after signedIn, the id
     * and the display name are updated.
     */
    fun onSignInSuccess(authenticationInfo: AuthenticationInfo) {
        logger().trace("AuthenticationCore.onSignInSucceeded:${authenticationInfo.displayName}:${authenticationInfo.authenticationType}")
        navigationListener.onClose()
        signedIn = true
        setPlayerId(authenticationInfo.authenticationId)
        setPlayerDisplayName(authenticationInfo.displayName)
        // An authentication type other than MANUAL or AUTOMATIC records no analytics event.
        when (authenticationInfo.authenticationType) {
            AuthenticationType.MANUAL -> {
                analytics.trackInternal(SignInSuccessfulEvent())
            }

            AuthenticationType.AUTOMATIC -> {
                analytics.trackInternal(AutoSignInSuccessEvent())
            }

            else -> {}
        }
        manualSignInDeferred?.complete(true)
        manualSignInDeferred = null
        automaticSignInDeferred?.complete(true)
        automaticSignInDeferred = null
        signInListeners.forEachSynchronized { it.onSignInSucceeded(authenticationInfo) }
    }

    /**
     * Only MANUAL and AUTOMATIC errors complete a deferred; any other type leaves pending
     * deferreds untouched, which is why preSignIn retypes INIT errors. Only manual failures go to
     * analytics, while listeners are told of every failure.
     */
    fun onAuthenticationError(exception: AuthenticationException) {
        logger().trace("AuthenticationCore::onAuthenticationError:${exception}:${exception.type}")
        FelisErrorReporting.reportBreadcrumb("AuthenticationError", exception.toString())
        navigationListener.onClose()
        when (exception.type) {
            AuthenticationType.MANUAL -> {
                analytics.trackInternal(
                    StoreLoginFailure(
                        "${exception.errorCode}: ${exception.message}"
                    )
                )
                manualSignInDeferred?.complete(false)
                manualSignInDeferred = null
            }

            AuthenticationType.AUTOMATIC -> {
                automaticSignInDeferred?.complete(false)
                automaticSignInDeferred = null
            }

            else -> {}
        }
        signInListeners.forEachSynchronized { it.onSignInFailed(exception) }
    }

    companion object {
        /**
         * RetryListener.onResult accepts only this request code.
         */
        internal const val AUTHENTICATION_REQUEST_CODE = 20
        /**
         * Returned by getAvailabilityCode when the app was not installed from the store.
         */
        const val UNKNOWN_AVAILABILITY = 0

        /**
         * buildErrorText matches these against errorCode; ERROR_AUTO_SIGN_IN_UNSUPPORTED is raised
         * by onAutomaticSignInUnsupported.
         */
        private const val ERROR_INIT_FAIL = 1001
        private const val ERROR_CANCEL = 1201
        private const val ERROR_CHILD_MODE = 1202
        private const val ERROR_NETWORK_CONNECTION = 1204
        private const val ERROR_AUTO_SIGN_IN_UNSUPPORTED = 1205
        private const val ERROR_TIME_OUT_UNKNOWN = 1206
        private const val ERROR_APK_MISS_PLUGIN = 1207
        private const val ERROR_PLUGIN_VERSION_UPDATE_REQUIRED = 1208
        private const val ERROR_STORE_PRIVACY_UNAGREED = 1209
        private const val ERROR_OLD_OS_API = 1210
        private const val ERROR_GET_AAS_ACCOUNT = 1212
    }
}
