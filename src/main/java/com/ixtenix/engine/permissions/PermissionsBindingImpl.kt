/*
 * Connects the engine to PermissionRequester. Engine calls start crucial or optional permission
 * requests, cancel a request or query a permission's state. Results come back through
 * onPermissionResult and are forwarded to the engine as messages. attachActivity registers this
 * object as the callback for an activity, so results reach the engine only after it has been
 * called. Permission states cross the bridge as enum ordinals, so the engine side depends on the
 * enum's declaration order.
 */
package com.ixtenix.engine.permissions

import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequestCallback
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequestResult
import kotlinx.coroutines.runBlocking

internal class PermissionsBindingImpl(
    private val engineMessenger: EngineMessengerApi,
    private val permissionRequester: PermissionRequester,
    private val jsonParser: JsonParser,
) : PermissionsBinding, PermissionRequestCallback {

    override fun attachActivity(activity: FragmentActivity) {
        permissionRequester.requestPermissionForActivity(activity, this)
    }

    override fun onPermissionResult(result: PermissionRequestResult) {
        // Builds a one-entry object keyed by permission id, e.g. id p with a state of ordinal 2
        // serializes as {"p":2}.
        val message = PermissionResultMessage(
            result.permission.permissionId,
            result.permissionState.ordinal,
        )
        val json = jsonParser.toJson(Map::class.java, message)
        engineMessenger.send("NativeInterface", "_OnPermissionRequestResult", json)
        // When no dialog was shown, the engine also gets a cancellation notice with an empty
        // payload, sent after the result message.
        if (!result.wasDialogShown) {
            engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    @Throws(InterruptedException::class)
    override fun getPermissionState(permissionId: String): Int {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "getPermissionState")

        val permission = Permission.fromPermissionId(permissionId)

        // runBlocking holds the calling thread until the state check completes, and an
        // interruption surfaces as the declared InterruptedException.
        return runBlocking { permissionRequester.checkPermissionState(permission).ordinal }
    }

    /**
     * Differs from requestOptionalPermission only in marking the request as crucial, and the two
     * dialog flags are passed through unchanged.
     */
    override fun requestCrucialPermission(
        permissionId: String,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    ) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestCrucialPermission")

        val permission = Permission.fromPermissionId(permissionId)

        permissionRequester.requestPermission(
            PermissionRequest(
                permission,
                isPermissionCrucial = true,
                showExplanationDialogs,
                showFixItDialog,
            ),
        )
    }

    override fun requestOptionalPermission(
        permissionId: String,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    ) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestOptionalPermission")

        val permission = Permission.fromPermissionId(permissionId)

        permissionRequester.requestPermission(
            PermissionRequest(
                permission,
                isPermissionCrucial = false,
                showExplanationDialogs,
                showFixItDialog,
            ),
        )
    }

    /**
     * Hands cancelPermissionRequest a request built from the permission alone, with the other
     * PermissionRequest options left at their defaults.
     */
    override fun requestPermissionViaSystemSettings(permissionId: String) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestPermissionViaSystemSettings")

        val permission = Permission.fromPermissionId(permissionId)

        permissionRequester.cancelPermissionRequest(
            PermissionRequest(permission),
        )
    }
}
