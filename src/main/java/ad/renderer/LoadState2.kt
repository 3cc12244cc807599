/*
 * Sealed set of load states reported through AdRenderer.showAd's onLoadState callback; Loading may
 * carry a timeout.
 */
package ad.renderer

import kotlin.time.Duration

sealed class LoadState2 {
    data object Initialized : LoadState2()

    class Loading(val timeout: Duration? = null) : LoadState2()

    class Ready(val primary: String? = null, val secondary: String? = null) : LoadState2()

    data object TimedOut : LoadState2()
}
