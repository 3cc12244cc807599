/*
 * Runs a one-shot flow that asks the user for extra dangerous permissions from inside an activity.
 * A suspending call filters the required permissions, shows an explanation dialog and then waits.
 * The dialog's result arrives through Navigation and starts the system permission request. The
 * system's answer records the permissions and resumes the waiting caller through a shared
 * deferred. The launcher is registered in onCreate, so the instance must exist before the activity
 * is created, and destroy detaches everything once.
 */
package com.ixtenix.felis.permissions.external

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.permissions2.ExternalPermissionEvent

internal class ExternalPermissionsRequestImpl(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val navigation: Navigation,
    private val analytics: AnalyticsStore,
    private val repository: ExternalPermissionsRepository,
    private val permissionExplanationFactory: PermissionExplanationFactory,
) : ExternalPermissionsRequest, DefaultLifecycleObserver, Navigation.OnResultListener {

    /**
     * Assigned only in onCreate, so launching or unregistering before the activity is created
     * would fail.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * The waiting call and the result callbacks share this pair, which is set just before the
     * dialog opens and cleared when the system answers.
     */
    private var pendingResult: CompletableDeferred<Unit>? = null
    private var pendingPermissions: List<String>? = null

    private var destroyed = false

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        requestPermissionLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                this::onSystemRequestResult
            )
        // Lets onResult receive the explanation dialog's result for RC_EXTERNAL_PERMISSIONS.
        navigation.addOnResultListener(activity, this)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        // Returning false leaves results with other request codes to the other listeners.
        if (requestCode != RC_EXTERNAL_PERMISSIONS) {
            return false
        }

        // The explanation dialog was closed, so ask the system for the pending permissions
        pendingPermissions?.let {
            requestPermissionLauncher.launch(it.toTypedArray())
        }

        return true
    }

    override suspend fun requestDangerousPermissions() {
        // After destroy the launcher is unregistered, so a new request is refused with an
        // IllegalStateException.
        check(destroyed.not())

        val permissions = ExternalPermissionsLoader.collectRequiredPermissions(activity)
        if (permissions.isEmpty()) {
            return
        }

        // More than four remaining names throws instead of showing the dialog.
        check(permissions.size <= 4) {
            "There are too many external permissions registered, we will spam user too much. Revisit permissions!"
        }

        // Filtering happens in place. Names that have ever been requested, whether granted or
        // denied, are never asked for again.
        removeAlreadyRequestedPermissions(permissions)
        if (permissions.isEmpty()) {
            return
        }

        // Names granted some other way are stored as requested too, so later calls skip them in
        // the earlier step.
        removeGrantedPermissions(permissions)
        if (permissions.isEmpty()) {
            return
        }

        val result = CompletableDeferred<Unit>()
        pendingPermissions = permissions
        pendingResult = result

        val explanation = permissionExplanationFactory.createExplanation(permissions)
        navigation.navigate(explanation, RC_EXTERNAL_PERMISSIONS)

        // Suspends until onSystemRequestResult completes the deferred after the user answers the
        // system prompt.
        result.await()
    }

    override fun destroy() {
        check(destroyed.not())

        activity.lifecycle.removeObserver(this)
        navigation.removeOnResultListener(this)
        requestPermissionLauncher.unregister()

        destroyed = true
    }

    /**
     * Every name stored in the repository is removed from the caller's mutable list.
     */
    private suspend fun removeAlreadyRequestedPermissions(permissions: MutableList<String>) {
        val requestedPermissions = repository.getRequestedPermissions()
        for (permission in requestedPermissions) {
            permissions.remove(permission)
        }
    }

    private suspend fun removeGrantedPermissions(permissions: MutableList<String>) {
        val grantedPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }
        if (grantedPermissions.isNotEmpty()) {
            permissions.removeAll(grantedPermissions)
            // Only saves when something was granted, which avoids an empty write.
            repository.savePermissionsRequested(grantedPermissions.toSet())
        }
    }

    /**
     * For example, {CAMERA=true, CONTACTS=false} saves both names and tracks two events, because a
     * denial also counts as having asked.
     */
    private fun onSystemRequestResult(result: Map<String, @JvmSuppressWildcards Boolean>) {
        activityScope.launch {
            repository.savePermissionsRequested(result.keys)

            result.forEach { (permission, isGranted) ->
                analytics.trackInternal(ExternalPermissionEvent(permission, isGranted))
            }

            // Pending state is cleared before completion, so a resumed caller can start a fresh
            // request.
            pendingPermissions = null

            pendingResult?.complete(Unit)
            pendingResult = null
        }
    }
}
