package listener

/**
 * Told whether the video gallery is available, each time that changes.
 */
fun interface AvailableListener {
    fun onAvailable(available: Boolean)
}
