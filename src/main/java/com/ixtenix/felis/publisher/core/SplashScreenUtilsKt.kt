package com.ixtenix.felis.publisher.core

import android.app.Activity
import android.os.Build
import android.window.SplashScreenView
import logging.felisLogger

/**
 * Hides the system splash screen immediately on exit, except on devices matched by [isProblematicDevice].
 */
fun Activity.setupExitAnimation() {
    // Below API 33 no exit listener is installed, so the system default exit stays.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

    if (isProblematicDevice()) {
        felisLogger().info("Disabling splash animation listener because problematic device is detected")
        return
    }

    splashScreen.setOnExitAnimationListener { view -> hideSplashScreen(view)  }
}

private fun hideSplashScreen(view: SplashScreenView) {
    // The view is made transparent before removal, so it disappears at once.
    view.alpha = 0f
    view.remove()
}

fun isProblematicDevice(): Boolean {
    // The model list applies only on exactly API 33; elsewhere no device counts as problematic.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) return false

    val problematicDevices = listOf(
        "CPH2325",
        "CPH2219",
        "SM-A032F",
        "SM-A032M",
        "RMX3710",
        "RMX3195",
        "moto g13",
        "moto g23",
    )

    // Matched against Build.MODEL exactly, including case.
    return problematicDevices.contains(Build.MODEL)
}
