/*
 * On Android 13 and later, registers a splash exit listener that makes the splash view transparent
 * and removes it at once. On Android 13 exactly, models in the listed set get no listener and keep
 * the system's default exit.
 */
package com.ixtenix.felis.publisher.core

import android.app.Activity
import android.os.Build
import android.window.SplashScreenView
import logging.logger

fun Activity.setupSplashExitAnimation() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        return
    }

    if (isSplashScreenBuggyDevice()) {
        logger().debug("Skipping splash screen exit animation due to buggy device")
        return
    }

    splashScreen.setOnExitAnimationListener { view ->
        fadeOutAndRemove(view)
    }
}

private fun fadeOutAndRemove(view: SplashScreenView) {
    view.alpha = 0f
    view.remove()
}

private val buggyDevices = arrayOf(
    "CPH2325",
    "CPH2219",
    "SM-A032F",
    "SM-A032M",
    "RMX3710",
    "RMX3195",
    "moto g13",
    "moto g23"
)

private fun isSplashScreenBuggyDevice(): Boolean {
    // Only API level 33 is checked, so these same models on later versions still get the listener.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) {
        return false
    }
    return buggyDevices.contains(Build.MODEL)
}
