/*
 * Forwards each volume value from a collected flow to VolumeTrigger.triggerEvent for tracking.
 */
package com.ixtenix.felis.core.audio

import kotlinx.coroutines.flow.FlowCollector

class VolumeChangeCollector(private val trigger: VolumeTrigger) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        trigger.triggerEvent(value)
    }
}
