/*
 * Shows a progress indicator dialog in the compliance style. Its show override hides the system
 * bars on the window before it first appears, and then lets the window take focus.
 */
package com.a11.compliance.core.ui

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager.LayoutParams
import com.a11.compliance.core.R
import com.app.compliance.core.util.hideSystemBarsForWindow

class ProgressIndicatorDialog(
    activity: Activity,
) : Dialog(activity, R.style.Compliance_Dialog) {

    init {
        setContentView(R.layout.compliance_progress_indicator)
    }

    override fun show() {
        val window = checkNotNull(window)
        // Keep the dialog unfocusable while it is shown so the system bars stay hidden
        window.setFlags(
            LayoutParams.FLAG_NOT_FOCUSABLE,
            LayoutParams.FLAG_NOT_FOCUSABLE
        )
        val decorView = window.decorView
        window.hideSystemBarsForWindow(decorView)
        super.show()
        // The flag is cleared only after super.show(), so the dialog can take focus and input once
        // its window is already up with the bars hidden.
        window.clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
