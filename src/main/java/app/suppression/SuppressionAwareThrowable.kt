/*
 * Uses Throwable's own addSuppressed and suppressed list on SDK 19 or newer, or when the SDK level
 * cannot be read, and otherwise falls back to the SuppressionSupport base methods.
 */
package app.suppression

import math.progression.SuppressionSupport

abstract class SuppressionAwareThrowable : SuppressionSupport() {
    private fun isAtLeastSdk(sdkInt: Int): Boolean {
        val currentSdk = AndroidSdk.SDK_INT
        // an unknown SDK version counts as new enough
        return currentSdk == null || currentSdk >= sdkInt
    }

    override fun addSuppressedSafe(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafe(cause, exception)
        }
    }

    override fun getSuppressedSafe(exception: Throwable): List<Throwable> {
        if (isAtLeastSdk(19)) {
            return exception.suppressed.toList()
        }
        return super.getSuppressedSafe(exception)
    }

    private object AndroidSdk {
        /**
         * Read by reflection so this works without Android's Build class; a missing class, a
         * non-Int value or a value of 0 or below gives null.
         */
        val SDK_INT: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            val value = sdkIntField.get(null)
            (value as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
