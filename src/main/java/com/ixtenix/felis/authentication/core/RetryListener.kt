/*
 * Handles the result of the dialog opened by showRetryDialog: on its request code, it unregisters
 * itself and runs the retry action.
 */
package com.ixtenix.felis.authentication.core

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation

internal class RetryListener(
    private val activity: FragmentActivity,
    private val action: () -> Unit,
) : Navigation.OnResultListener {

    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        if (requestCode != AuthenticationCore.AUTHENTICATION_REQUEST_CODE) {
            return false
        }

        // Removed before action runs, so a retry that opens a new dialog gets a fresh listener;
        // resultCode is ignored.
        activity.getNavigation().removeOnResultListener(this)

        action.invoke()
        return true
    }
}
