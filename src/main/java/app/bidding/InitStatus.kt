/*
 * Bidding initialization states: loaded, initialized, waiting with an optional timeout, or timed
 * out.
 */
package app.bidding

import kotlin.time.Duration

sealed class InitStatus {
    class Loaded(val primaryNetwork: String? = null, val creativeId:String?=null) : InitStatus()
    data object Initialized : InitStatus()
    class Waiting(val timeout: Duration? = null) : InitStatus()
    data object TimedOut : InitStatus()
}
