/*
 * Drives a runtime permission request through a chain of decisions. It checks the live and stored
 * state and the per-session request count, then either reports a result at once or asks the dialog
 * controller to show a fix-it, explanation or system permission dialog. The controller reports
 * back through the listener overrides. These record system prompt counts and the grant flag, track
 * an analytics event, and either chain to the next dialog or deliver a final result. The activity
 * and callback must be attached exactly once before any request, and every final result passes
 * through notifyResult.
 */
package com.ixtenix.felis.permissions

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.savedstate.SavedStateRegistryOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.navigation.extension.getNavigation
import app.permissions2.PrivacyPermissionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.destinations.BaseNavigator
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequestCallback
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequestResult

/**
 * Serves both as the requester that callers use and as the listener that the dialog controller
 * calls back. uniqueRequesterKey is handed to the controller on attach.
 */
internal class PermissionRequesterImpl(
    private val dialogController: PermissionDialogController,
    private val repository: PermissionRepository,
    private val analytics: AnalyticsStore,
    private val scope: CoroutineScope,
    private val uniqueRequesterKey: String,
) : PermissionRequester, PermissionDialogController.PermissionListener {

    /**
     * Both lateinit fields must be set by attachActivity first; any request or callback before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var listener: PermissionRequestCallback
    /**
     * Registered with the activity's navigation. navigate() is called just before a dialog is
     * shown, and onClose() just before each result is delivered.
     */
    private val navigationCallback = NavigationCallback()

    override fun requestPermissionForActivity(
        activity: FragmentActivity,
        listener: PermissionRequestCallback,
    ) {
        // The activity serves as its own saved-state owner for the dialog controller.
        attachActivity(
            lifecycleOwner = activity,
            activity = activity,
            listener = listener,
        )
    }

    fun attachActivity(
        lifecycleOwner: SavedStateRegistryOwner,
        activity: FragmentActivity,
        listener: PermissionRequestCallback,
    ) {
        // Throws IllegalStateException on a second attach, so one instance serves a single
        // activity and listener pair.
        check(!::listener.isInitialized)
        this.activity = activity
        this.listener = listener

        val navigation = activity.getNavigation()
        navigation.setNavigationCallback(navigationCallback)
        // Attached only after the fields are set, because the controller's callbacks read activity
        // and listener.
        dialogController.attach(uniqueRequesterKey, lifecycleOwner, navigation, this)
    }

    override fun requestPermission(
        request: PermissionRequest,
        maxRequestsPerSession: Int,
    ) {
        // Runs in a coroutine because the repository calls and checkPermissionState suspend, so
        // the listener is called asynchronously.
        scope.launch {
            val permission = request.permission
            val permissionState = checkPermissionState(permission)

            // Branch order matters. A live grant wins, then the session cap, then permanent
            // denial, then the dialog choice.
            when {
                permissionState == PermissionState.GRANTED -> {
                    notifyResult {
                        it.onPermissionResult(
                            PermissionRequestResult(
                                permission = permission,
                                permissionState = permissionState,
                                wasDialogShown = false,
                            ),
                        )
                    }
                }

                // The cap skips crucial requests. The count only grows when a dialog is about to
                // be shown. For example, with maxRequestsPerSession 2 and count 2, a non-crucial
                // request is answered with its current state and no dialog.
                !request.isPermissionCrucial && repository.getRequestCount(permission) >= maxRequestsPerSession -> {
                    notifyResult {
                        it.onPermissionResult(
                            PermissionRequestResult(
                                permission = permission,
                                permissionState = permissionState,
                                wasDialogShown = false,
                            ),
                        )
                    }
                }

                permissionState == PermissionState.NOT_AVAILABLE_TO_REQUEST -> {
                    // A fix-it dialog is shown only for crucial requests that ask for it;
                    // otherwise NOT_AVAILABLE_TO_REQUEST is reported without any dialog.
                    if (request.isPermissionCrucial && request.showFixItDialog) {
                        navigationCallback.navigate()
                        repository.increaseRequestCount(permission)
                        dialogController.showFixItDialog(activity, request)
                    } else {
                        notifyResult {
                            it.onPermissionResult(
                                PermissionRequestResult(
                                    permission = permission,
                                    permissionState = permissionState,
                                    wasDialogShown = false,
                                ),
                            )
                        }
                    }
                }

                // The explanation dialog comes first. Its outcome arrives in onExplanationResult,
                // which then opens the system dialog.
                request.showExplanationDialogs -> {
                    navigationCallback.navigate()
                    repository.increaseRequestCount(permission)
                    dialogController.showExplanationDialog(activity, request)
                }

                else -> {
                    navigationCallback.navigate()
                    repository.increaseRequestCount(permission)
                    dialogController.showManifestPermissionDialog(activity, request)
                }
            }
        }
    }

    /**
     * The count was already raised when the explanation was shown, so it is not raised again here.
     */
    override fun onExplanationResult(request: PermissionRequest) {
        dialogController.showManifestPermissionDialog(activity, request)
    }

    /**
     * Reached after a plain denial followed by the after-deny dialog. The permission can still be
     * asked for, and wasDialogShown is true.
     */
    override fun onAfterDenyResult(request: PermissionRequest) {
        notifyResult {
            notifyAvailable(request, it)
        }
    }

    override fun onFixItResult(
        request: PermissionRequest,
        openSettings: Boolean,
        wasDialogShown: Boolean,
    ) {
        // Opening settings defers the result until onSystemSettingsReturned. Declining reports
        // NOT_AVAILABLE_TO_REQUEST at once.
        if (openSettings) {
            dialogController.showSystemSettings(scope, activity, request)
        } else {
            notifyResult {
                notifyNotAvailable(request, wasDialogShown, it)
            }
        }
    }

    override fun onPermissionResult(request: PermissionRequest, isGranted: Boolean) {
        scope.launch {
            val permission = request.permission

            // The system count is raised before isDontAskAgain runs below. This means the first
            // denial is judged by the rationale flag rather than by the zero-count shortcut.
            repository.increaseSystemPermissionRequestCount(permission)
            // This stored flag is compared with the live grant in checkPermissionState to detect a
            // later revocation.
            repository.setSystemPermissionGranted(permission, isGranted)

            PrivacyPermissionEvent(
                permission = permission,
                allow = isGranted,
            ).also { analytics.track(it) }

            if (isGranted) {
                notifyResult {
                    it.onPermissionResult(
                        PermissionRequestResult(
                            permission,
                            PermissionState.GRANTED,
                            wasDialogShown = true,
                        ),
                    )
                }
            } else if (isDontAskAgain(permission)) {
                // A denial with no rationale after a prompt is treated as permanent, so only
                // settings can restore the permission.
                if (request.showFixItDialog) {
                    dialogController.showFixItDialog(activity, request)
                } else {
                    notifyResult {
                        it.onPermissionResult(
                            PermissionRequestResult(
                                permission = permission,
                                permissionState = PermissionState.NOT_AVAILABLE_TO_REQUEST,
                                wasDialogShown = true,
                            ),
                        )
                    }
                }
            } else {
                // A denial that can still be asked again either gets an after-deny dialog or is
                // reported as AVAILABLE_TO_REQUEST.
                if (request.showExplanationDialogs) {
                    dialogController.showAfterDenyDialog(activity, request)
                } else {
                    notifyResult {
                        it.onPermissionResult(
                            PermissionRequestResult(
                                permission = permission,
                                permissionState = PermissionState.AVAILABLE_TO_REQUEST,
                                wasDialogShown = true,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The state is re-read because the user may have changed the permission while in settings.
     */
    override fun onSystemSettingsReturned(request: PermissionRequest) {
        scope.launch {
            val permissionState = checkPermissionState(request.permission)
            notifyResult {
                it.onPermissionResult(
                    PermissionRequestResult(
                        permission = request.permission,
                        permissionState = permissionState,
                        wasDialogShown = true,
                    ),
                )
            }
        }
    }

    override fun cancelPermissionRequest(request: PermissionRequest) {
        // Uses the same settings flow as onFixItResult with openSettings true.
        dialogController.showSystemSettings(scope, activity, request)
    }

    override suspend fun checkPermissionState(permission: Permission): PermissionState {
        // A live grant is reported directly, without touching stored counts.
        if (activity.isPermissionGranted(permission)) {
            return PermissionState.GRANTED
        }

        // Granted a save value and not in the system?
        if (repository.isSystemPermissionGranted(permission)) {
            // A stored grant with no live grant means the permission was revoked outside the app.
            // The counts are reset and the flag is cleared so the request flow starts over.
            repository.resetAllCounts(permission)
            repository.setSystemPermissionGranted(permission, false)
        }

        // Don't ask again?
        if (isDontAskAgain(permission)) {
            return PermissionState.NOT_AVAILABLE_TO_REQUEST
        }

        return PermissionState.AVAILABLE_TO_REQUEST
    }

    // Closes the navigation callback before handing the result to the listener.
    private fun notifyResult(changes: (PermissionRequestCallback) -> Unit?) {
        // This runs on every result path, including those where navigate() was never called
        // because no dialog was shown.
        navigationCallback.onClose()
        changes(listener)
    }

    private fun notifyAvailable(
        request: PermissionRequest,
        it: PermissionRequestCallback,
    ) {
        it.onPermissionResult(
            PermissionRequestResult(request.permission, PermissionState.AVAILABLE_TO_REQUEST, true),
        )
    }

    private fun notifyNotAvailable(
        request: PermissionRequest,
        wasDialogShown: Boolean,
        it: PermissionRequestCallback,
    ) {
        it.onPermissionResult(
            PermissionRequestResult(
                permission = request.permission,
                permissionState = PermissionState.NOT_AVAILABLE_TO_REQUEST,
                wasDialogShown = wasDialogShown,
            ),
        )
    }

    private suspend fun isDontAskAgain(permission: Permission): Boolean {
        // Counts the system prompts recorded in onPermissionResult, not the per-session request
        // count.
        val permissionRequestCount = repository.getSystemPermissionRequestCount(permission)

        return when {
            // Before the first prompt the rationale flag is also false, which would look the same
            // as a permanent denial. The zero count rules that case out.
            permissionRequestCount <= 0 -> false // If user has never been prompted for permission.
            else -> {
                val rationalPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission.manifestPermission,
                )

                // After at least one prompt, for example a count of 1, a rationale of true gives
                // false and a rationale of false gives true, meaning don't ask again.
                !rationalPermission
            }
        }
    }

    /**
     * canNavigate always allows navigation, and navigate ignores its data, so only the inherited
     * onClose and the registration have any effect.
     */
    class NavigationCallback : BaseNavigator() {
        override fun canNavigate(): Boolean = true

        override fun navigate(data: Any?) {
        }
    }
}
