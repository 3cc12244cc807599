/*
 * Runs the user data reset flow: two confirmation dialogs in sequence, then a backend request,
 * then either clearing the app's local data or showing a failure dialog. Dialogs are shown through
 * the activity's navigation, and each confirmation reaches a result listener registered for that
 * dialog's request code. The flow starts on mainCoroutineScope while the backend call runs on
 * scope, and each step begins only from the callback of the step before.
 */
package com.ixtenix.felis.userstate

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.network.AppUsersApi
import app.navigation.destinations.Destination
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.util.ActivityHelper
import com.ixtenix.felis.core.util.toStringValues
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation
import context.SignatureMagicType
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UserStateImpl(
    private val activity: FragmentActivity,
    private val api: Lazy<AppUsersApi>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
    private val mainCoroutineScope: CoroutineScope,
) : UserState {

    /**
     * Fires onConfirmed once when its own request code comes back with result code 1, and
     * unregisters itself at that moment. Results with another request code or result code are
     * ignored, and the listener then stays registered.
     */
    class ClearDataResultListener(
        private val requestCode: Int,
        private val activity: FragmentActivity,
        private val onConfirmed: () -> Unit,
    ) : Navigation.OnResultListener {
        override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
            // result code 1 means the positive button was pressed
            if (requestCode == this.requestCode && resultCode == 1) {
                activity.getNavigation().removeOnResultListener(this)
                onConfirmed()
                return true
            }
            return false
        }
    }

    /**
     * The final dialog appears only after the first is confirmed, and the request is sent only
     * after the final one.
     */
    override fun clearUserData() {
        mainCoroutineScope.launch {
            showFirstConfirmation(activity) {
                showFinalConfirmation(activity) {
                    clearUserDataRequest(
                        onFail = { showClearDataFailDialog(activity) },
                        onSuccess = { clearCache(activity) }
                    )
                }
            }
        }
    }

    fun clearUserDataRequest(onFail: () -> Unit, onSuccess: () -> Unit) {
        scope.launch {
            FelisErrorReporting.reportBreadcrumb(this@UserStateImpl.marker.name, "clearUserData BE request")
            // Signature params go in first and uid is set after, so a uid key from the signature
            // map is overwritten; the whole map is then converted to string values again for the
            // call.
            val queryParams = mutableMapOf<String, Any?>()
            queryParams += commonQueryParamsProvider.generateSignatureParams(
                SignatureMagicType.UserStateSignatureMagic
            ).toStringValues()
            queryParams["uid"] = environmentInfo.uid

            // Any exception from the lazy api lookup or from the request lands in onFailure, so
            // each run ends in exactly one of onSuccess or onFail.
            runCatching {
                api.get().registerAppUser(queryParams.toStringValues())
            }.onSuccess {
                onSuccess()
            }.onFailure {
                FelisErrorReporting.reportBreadcrumb(this@UserStateImpl.marker.name, "clear user data backend call fail")
                onFail()
            }
        }
    }

    fun clearCache(activity: FragmentActivity) {
        ActivityHelper.clearApplicationUserData2(activity)
    }

    fun showFirstConfirmation(activity: FragmentActivity, onConfirmed: () -> Unit) {
        showConfirmDialog(
            activity = activity,
            requestCode = 155,
            title = R.string.fls_user_state_clean_data_first_title,
            content = R.string.fls_user_state_clean_data_first_content,
            onConfirmed = onConfirmed
        )
    }

    fun showFinalConfirmation(activity: FragmentActivity, onConfirmed: () -> Unit) {
        showConfirmDialog(
            activity = activity,
            requestCode = 156,
            title = R.string.fls_user_state_clean_data_final_title,
            content = R.string.fls_user_state_clean_data_final_content,
            onConfirmed = onConfirmed
        )
    }

    private fun showConfirmDialog(
        activity: FragmentActivity,
        requestCode: Int,
        @StringRes title: Int,
        @StringRes content: Int,
        onConfirmed: () -> Unit
    ) {
        val listener = ClearDataResultListener(
            requestCode = requestCode,
            activity = activity,
            onConfirmed = onConfirmed
        )
        // Registered before navigating, so it is already in place by the time the dialog returns a
        // result.
        activity.getNavigation().addOnResultListener(activity, listener)
        activity.getNavigation().navigate(
            Destination.ConfirmationDialog(
                title = activity.getString(title),
                message = activity.getString(content),
                negativeButton = activity.getString(R.string.fls_common_cancel),
                positiveButton = activity.getString(R.string.fls_user_state_clean_data_button)
            ),
            requestCode = requestCode
        )
    }

    /**
     * Single-button notice; its request code 157 has no result listener in this class.
     */
    fun showClearDataFailDialog(activity: FragmentActivity) {
        activity.getNavigation().navigate(
            Destination.ConfirmationDialog(
                title = activity.getString(R.string.fls_user_state_clean_data_fail_title),
                message = activity.getString(R.string.fls_user_state_clean_data_fail_content),
                positiveButton = activity.getString(R.string.fls_user_state_clean_data_fail_button)
            ),
            requestCode = 157
        )
    }
}
