/*
 * Holds a Long threshold, an AnrWatchDogAction and an optional list of Int filters.
 */
package app.config

import com.ixtenix.felis.core.config.domain.AnrWatchDogAction

data class AnrWatchDogConfig(
    val threshold: Long,
    val action: AnrWatchDogAction,
    val memoryTrimLevelFilters: List<Int>?
)
