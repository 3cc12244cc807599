package lifecycle

/**
 * Whether the app is in the foreground, as the ad SDK last heard it (O7AdsNavidad's onStart/onStop).
 */
object AppVisibility {
    @Volatile
    var isForeground = false
        private set

    fun onForeground() {
        isForeground = true
    }

    fun onBackground() {
        isForeground = false
    }
}
