package app.orientation

/**
 * Interface for [android.app.Activity] that performs its own handling of
 * orientation locking.
 */
interface OrientationLockable {
    /**
     * This result is returned as is by ScreenOrientationHelper.applyOrientation.
     */
    fun isOrientationLocked(): Boolean
}
