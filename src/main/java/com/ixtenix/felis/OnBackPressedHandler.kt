package com.ixtenix.felis

import androidx.activity.OnBackPressedCallback

class OnBackPressedHandler(private val activity: MainActivity) : OnBackPressedCallback(true) {
    /**
     * Always enabled, so system back goes to the home screen instead of finishing.
     */
    override fun handleOnBackPressed() {
        // Handle key being pressed: go to Home screen.
        activity.goToHomeScreen()
    }
}
