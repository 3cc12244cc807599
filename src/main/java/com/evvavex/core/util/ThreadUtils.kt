/*
 * Fails fast off the main thread.
 */
package com.evvavex.core.util

import android.os.Looper

fun checkMainThread() {
    if (!Looper.getMainLooper().isCurrentThread) {
        // error throws IllegalStateException with this message.
        error("Must be called on main thread")
    }
}
