/*
 * Shows and hides one progress dialog fragment under a fixed tag on the given activity's fragment
 * manager. A private flag records whether this instance showed it, so repeated show calls add no
 * second dialog and hide does nothing unless show got that far. Hide suspends until the activity
 * is resumed before dismissing.
 */
package com.ixtenix.felis.billing.core.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.ixtenix.felis.ui.dialog.ProgressDialogFragment

class BillingProgressDialog {
    private var showing = false
    fun show(activity: FragmentActivity?) {
        if (showing) {
            return
        }
        if (activity != null) {
            val fm = activity.supportFragmentManager
            // Showing a fragment after state is saved would throw, and a tag match means a dialog
            // is already up.
            if (fm.isStateSaved || fm.findFragmentByTag("BillingCore.ProgressDialog") != null) {
                return
            }
            val progressDialog = ProgressDialogFragment()
            progressDialog.show(fm, "BillingCore.ProgressDialog")
            showing = true
        }
    }

    suspend fun hide(activity: FragmentActivity?) {
        if (!showing) {
            return
        }
        activity?.let {
            it.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {}
        }
        val progressDialog: DialogFragment? = activity?.supportFragmentManager?.findFragmentByTag(
            "BillingCore.ProgressDialog"
        ) as? DialogFragment
        progressDialog?.dismissAllowingStateLoss()
        // Reset even when no activity or fragment was found, so the next show can try again.
        showing = false
    }
}
