package app.json

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object TimeoutConfig {
    /**
     * 300 seconds is five minutes.
     */
    val LONG_TIMEOUT = 300.seconds
    val SHORT_TIMEOUT = 10.seconds
    val MEDIUM_TIMEOUT = 15.seconds
    val LOAD_TIMEOUT = 20.seconds
    val DEFAULT_BANNER_RETRY_LOAD_INTERVAL = 5.seconds
    val DEFAULT_DISPLAY_STRATEGY_ADAPTER_SHOW_TIMEOUT = 3.seconds

    /**
     * Whole seconds narrowed to int; values outside int range wrap.
     */
    fun Duration.wholeSecondsInt(): Int = inWholeSeconds.toInt()

    /**
     * A null duration yields null rather than zero.
     */
    fun Duration?.wholeSecondsIntOrNull(): Int? = this?.inWholeSeconds?.toInt()
}
