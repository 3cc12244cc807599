/*
 * Enum of actions, each tied to a distinct integer id.
 */
package com.ixtenix.felis.core.config.domain

enum class AnrWatchDogAction(private val id: Int) {
    CRASH_PROCESS(0),

    NON_FATAL_REPORT(1),

    KILL_PROCESS(2),

    NON_FATAL_REPORT_WITH_TOAST_MESSAGE(3);

    companion object {
        /**
         * Linear search: fromId(2) gives KILL_PROCESS, fromId(4) gives null.
         */
        fun fromId(id: Int): AnrWatchDogAction? {
            return values().find { it.id == id }
        }
    }
}
