/*
 * Drives the dialog steps of a permission request. It shows the explanation, fix-it and after-deny
 * dialogs or the system permission screen through Navigation, or opens device settings, and
 * reports each outcome to a PermissionListener. Every step stores the request in pendingRequest
 * before navigating. The shared result handler maps the returned request code to the matching
 * listener callback and clears the request. attach must run before any show method, since it sets
 * the lateinit navigation and listener, restores the saved request and settings flag, and
 * registers the handler.
 */
package com.ixtenix.felis.permissions

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.ixtenix.felis.navigation.Navigation
import app.navigation.destinations.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.logger
import app.ui.awaitSettingsReturn
import java.util.Locale
import com.ixtenix.felis.core.R as CoreR
import com.ixtenix.felis.permissions.PermissionRequestCodes.REQUEST_CODE_EXPLANATION
import com.ixtenix.felis.permissions.PermissionRequestCodes.REQUEST_CODE_FIX_IT
import com.ixtenix.felis.permissions.PermissionRequestCodes.REQUEST_CODE_AFTER_DENY
import com.ixtenix.felis.permissions.PermissionRequestCodes.REQUEST_CODE_SYSTEM_PERMISSION

/**
 * Implements SavedStateProvider so the pending request and the settings flag survive state saving,
 * under a key unique to each requester.
 */
internal class PermissionDialogController: SavedStateRegistry.SavedStateProvider {
    private lateinit var navigation: Navigation
    private lateinit var listener: PermissionDialogController.PermissionListener
    private var pendingRequest: PermissionRequester.PermissionRequest? = null
    /**
     * True while device settings are open, so a save taken in that window lets attach report the
     * return after restore.
     */
    private var settingsOpened: Boolean = false

    private val resultHandler = object : Navigation.OnResultListener {
        override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
            // Without a pending request the result does not belong to this controller, and
            // returning false leaves it to other listeners.
            val request = pendingRequest ?: return false

            return when (requestCode) {
                REQUEST_CODE_EXPLANATION -> {
                    logger().debug(permissionsMarker(), "Explanation dialog result received.")
                    // Each branch clears pendingRequest before calling the listener, so a callback
                    // that starts the next step can store a new request without it being wiped
                    // afterwards.
                    pendingRequest = null
                    listener.onExplanationResult(request)
                    true
                }
                REQUEST_CODE_FIX_IT -> {
                    logger().debug(permissionsMarker(), "Fix it dialog result received.")
                    pendingRequest = null
                    // 1 is the result of the dialog's positive button
                    listener.onFixItResult(request, resultCode == 1, true)
                    true
                }
                REQUEST_CODE_AFTER_DENY -> {
                    logger().debug(permissionsMarker(), "After deny dialog result received.")
                    pendingRequest = null
                    listener.onAfterDenyResult(request)
                    true
                }
                REQUEST_CODE_SYSTEM_PERMISSION -> {
                    logger().debug(permissionsMarker(), "System permission dialog result received.")
                    // checkNotNull throws IllegalStateException if the permission screen returned
                    // no data, and a missing granted flag counts as denied.
                    val resultData = checkNotNull(data)
                    pendingRequest = null
                    listener.onPermissionResult(request, resultData.getBoolean(SystemPermissionFragment.EXTRA_PERMISSION_GRANTED, false))
                    true
                }
                else -> false
            }
        }
    }

    fun attach(
        uniqueRequesterKey: String,
        lifecycleOwner: SavedStateRegistryOwner,
        navigation: Navigation,
        listener: PermissionDialogController.PermissionListener,
    ) {
        this.navigation = navigation
        this.listener = listener

        val registry = lifecycleOwner.savedStateRegistry
        // Locale.ROOT keeps the key independent of the device locale. For key "chat" the registry
        // key is PermissionDialogControllerPendingRequest_chat, so each requester needs a distinct
        // key.
        val savedStateKey = String.format(
            Locale.ROOT,
            "PermissionDialogControllerPendingRequest_%s",
            uniqueRequesterKey,
        )

        // Restored state for a key can be consumed only once and is null on a fresh start, which
        // leaves both fields at their defaults.
        val savedState = registry.consumeRestoredStateForKey(savedStateKey)
        if (savedState != null) {
            // Android 13 added the typed getParcelable overload, while older releases need the
            // deprecated untyped one.
            pendingRequest = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                savedState.getParcelable("pendingRequest")
            } else {
                savedState.getParcelable("pendingRequest", PermissionRequester.PermissionRequest::class.java)
            }
            settingsOpened = savedState.getBoolean("applicationSettingsOpened")
        }

        // Registering the same key twice on one registry throws, so attach runs once per lifecycle
        // owner and key.
        registry.registerSavedStateProvider(savedStateKey, this)

        // When state saved while settings were open is restored, the return is reported here
        // instead of by the coroutine in showSystemSettings. Both fields are then reset so the
        // return is reported only once.
        if (settingsOpened && pendingRequest != null) {
            logger().debug(permissionsMarker(), "Settings were launched, notifying listener about the return.")
            listener.onSystemSettingsReturned(pendingRequest!!)
            settingsOpened = false
            pendingRequest = null
        }

        // Added last, after pendingRequest is restored, so any result the handler receives is
        // checked against the restored request.
        navigation.addOnResultListener(lifecycleOwner, resultHandler)
    }

    /**
     * Resolves a drawable name to a resource id. It returns 0 both for a null name and for a name
     * getIdentifier cannot find, and PermissionDialogFragment hides the icon on 0.
     */
    private fun getDrawableId(context: Context, iconDrawable: String?): Int {
        return when {
            iconDrawable == null -> 0
            else -> context.resources.getIdentifier(iconDrawable, "drawable", context.packageName)
        }
    }

    fun showExplanationDialog(context: Context, request: PermissionRequester.PermissionRequest) {
        val explanationText = request.permission.explanationText
        if (explanationText != null) {
            logger().debug(permissionsMarker(), "Showing explanation dialog.")
            // A cancelButtonId of 0 hides the cancel button and makes the dialog non-cancelable,
            // leaving OK as the only way out.
            val args = PermissionDialogFragmentArgs(
                textId = explanationText,
                iconDrawableId = getDrawableId(context, request.permission.iconDrawable),
                positiveButtonId = CoreR.string.fls_common_ok,
                cancelButtonId = 0,
            ).toBundle()
            // Set before navigating so the result handler can match REQUEST_CODE_EXPLANATION to
            // this request.
            pendingRequest = request
            navigation.navigateById(
                destinationId = R.id.felis_navigation_permissions,
                hideCurrent = true,
                fragmentArguments = args,
                requestCode = REQUEST_CODE_EXPLANATION,
            )
        } else {
            logger().debug(permissionsMarker(), "No explanation dialog defined.")
            // Called synchronously with pendingRequest left unchanged, so the flow continues as if
            // the dialog had been acknowledged.
            listener.onExplanationResult(request)
        }
    }

    fun showManifestPermissionDialog(context: Context, request: PermissionRequester.PermissionRequest) {
        logger().debug(permissionsMarker(), "Requesting manifest permission.")

        pendingRequest = request
        // The template's {manifestPermission} placeholder is replaced with the manifest string,
        // e.g. android.permission.CAMERA for CAMERA.
        val link = context.getString(R.string.felis_navigation_permissions_system)
            .replace("{manifestPermission}", request.permission.manifestPermission)

        navigation.navigate(Destination.DeepLinkDestination(link, isModal = true), REQUEST_CODE_SYSTEM_PERMISSION)
    }

    fun showFixItDialog(context: Context, request: PermissionRequester.PermissionRequest) {
        val fixItText = request.permission.fixItText
        if (fixItText != null) {
            logger().debug(permissionsMarker(), "Showing fix it dialog.")
            // The positive button carries the settings label and the cancel button is shown, so
            // the dialog can be closed with confirmed false.
            val args = PermissionDialogFragmentArgs(
                textId = fixItText,
                iconDrawableId = getDrawableId(context, request.permission.iconDrawable),
                positiveButtonId = CoreR.string.fls_common_settings,
                cancelButtonId = CoreR.string.fls_common_cancel,
            ).toBundle()
            pendingRequest = request
            navigation.navigateById(
                destinationId = R.id.felis_navigation_permissions,
                hideCurrent = true,
                fragmentArguments = args,
                requestCode = REQUEST_CODE_FIX_IT,
            )
        } else {
            logger().debug(permissionsMarker(), "No fix it dialog defined.")
            // confirmed=false and wasDialogShown=false tell the listener that no fix-it dialog was
            // shown.
            listener.onFixItResult(request, false, false)
        }
    }

    fun showAfterDenyDialog(context: Context, request: PermissionRequester.PermissionRequest) {
        val afterDenyText = request.permission.afterDenyText

        if (afterDenyText != null) {
            logger().debug(permissionsMarker(), "Showing after deny dialog.")
            val args = PermissionDialogFragmentArgs(
                textId = afterDenyText,
                iconDrawableId = getDrawableId(context, request.permission.iconDrawable),
                positiveButtonId = CoreR.string.fls_common_ok,
                cancelButtonId = 0,
            ).toBundle()
            pendingRequest = request
            navigation.navigateById(
                destinationId = R.id.felis_navigation_permissions,
                hideCurrent = true,
                fragmentArguments = args,
                requestCode = REQUEST_CODE_AFTER_DENY
            )
        } else {
            logger().debug(permissionsMarker(), "No after deny dialog defined.")
            listener.onAfterDenyResult(request)
        }
    }

    fun showSystemSettings(scope: CoroutineScope, activity: FragmentActivity, request: PermissionRequester.PermissionRequest) {
        // The state is set inside the coroutine, so a save made while awaitSettingsReturn is
        // suspended records settingsOpened as true along with this request.
        scope.launch {
            logger().debug(permissionsMarker(), "Launching device settings.")
            pendingRequest = request
            settingsOpened = true

            activity.awaitSettingsReturn()
            // Cleared before notifying the listener. pendingRequest stays set on this path, unlike
            // the restore path in attach.
            settingsOpened = false

            logger().debug(permissionsMarker(), "Device settings closed, notifying listener.")
            listener.onSystemSettingsReturned(request)
        }
    }

    /**
     * A null pendingRequest is stored as a null value and is read back as null in attach.
     */
    override fun saveState(): Bundle = bundleOf(
        "pendingRequest" to pendingRequest,
        "applicationSettingsOpened" to settingsOpened,
    )

    /**
     * One callback per step. onFixItResult's wasDialogShown is false only when the permission has
     * no fix-it text.
     */
    interface PermissionListener {
        fun onExplanationResult(request: PermissionRequester.PermissionRequest)
        fun onFixItResult(request: PermissionRequester.PermissionRequest, confirmed: Boolean, wasDialogShown: Boolean)
        fun onAfterDenyResult(request: PermissionRequester.PermissionRequest)
        fun onSystemSettingsReturned(request: PermissionRequester.PermissionRequest)
        fun onPermissionResult(request: PermissionRequester.PermissionRequest, granted: Boolean)
    }
}
