package app.orientation

/**
 * An activity that can put its requested orientation back to the manifest's.
 */
interface OrientationHandlingActivity {
    fun resetOrientation(): Boolean
}
