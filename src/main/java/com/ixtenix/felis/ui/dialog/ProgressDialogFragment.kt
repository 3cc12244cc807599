/*
 * Shows a blocking dialog whose only view is a large ProgressBar, in a transparent window with the
 * system bars hidden. The progressBar field keeps the bar so that onPause can redraw it 200 ms
 * after a pause in which the fragment is not being removed.
 */
package com.ixtenix.felis.ui.dialog

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.postDelayed
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {

    /**
     * Stays null until onCreateDialog runs, and onPause allows for that.
     */
    var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(progressBar)
            .create()

        // The back key and outside touches do nothing, so only code can dismiss this dialog.
        isCancelable = false

        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // A swipe from a screen edge brings the bars back only briefly.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        return dialog
    }

    override fun onPause() {
        super.onPause()
        // Only a pause without removal schedules the redraw.
        if (!isRemoving) {
            val bar = progressBar
            // The local copy gives the lambda a non-null bar even if the field changes later.
            bar?.postDelayed(200L) { bar.invalidate() }
        }
    }
}
