/*
 * Forwards compliance events to an optional listener. With a listener, sendEvent queues each event
 * in an unbounded channel that one coroutine on the main dispatcher drains in send order. Without
 * one, no channel exists and events are dropped.
 */
package com.a11.compliance.core.analytics

import app.compliance.ComplianceEventListener
import events.ComplianceEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class Analytics(
    coroutineScope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    analyticsCallback: ComplianceEventListener?
) {
    private var eventChannel: Channel<ComplianceEvent>? = null

    init {
        if (analyticsCallback != null) {
            eventChannel = Channel(Channel.UNLIMITED)
            coroutineScope.launch(mainDispatcher) {
                eventChannel!!.consumeAsFlow().collect { analyticsCallback.onEvent(it) }
            }
        }
    }

    fun sendEvent(event: ComplianceEvent) {
        // trySend on an unlimited channel does not suspend, so callers on any thread return at
        // once.
        eventChannel?.trySend(event)
    }
}
