/*
 * A display state machine in which each resting state maps a requested event (SHOW, HIDE, PAUSE or
 * RESUME) to a next state. Events that do not apply leave the state unchanged. Visibility and
 * pausing combine: DISPLAYING needs the container both shown and resumed, while STOP means it is
 * hidden and paused.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.Keep

@Keep
enum class ContainerDisplayStates {
    STOP {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                // Showing from STOP still leaves the container paused, and resuming leaves it
                // hidden.
                SHOW -> PAUSE
                RESUME -> HIDE
                else -> this
            }
        }
    },
    HIDE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                PAUSE -> STOP
                SHOW -> DISPLAYING
                else -> this
            }
        }
    },
    PAUSE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                RESUME -> DISPLAYING
                HIDE -> STOP
                else -> this
            }
        }
    },
    SHOW {
        // SHOW and RESUME serve only as requests and are never reached by a transition, so calling
        // next on them throws.
        override fun next(newState: ContainerDisplayStates): Nothing {
            throw IllegalStateException()
        }
    },
    RESUME {
        override fun next(newState: ContainerDisplayStates): Nothing {
            throw IllegalStateException()
        }
    },
    DISPLAYING {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                PAUSE -> PAUSE
                HIDE -> HIDE
                else -> this
            }
        }
    };

    abstract fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}
