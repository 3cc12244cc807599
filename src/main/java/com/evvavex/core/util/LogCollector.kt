/*
 * Forwards each queued (time, message) pair to FileLogger.writeLine in channel order.
 */
package com.evvavex.core.util

import kotlinx.coroutines.flow.FlowCollector

class LogCollector(private val logger: FileLogger) : FlowCollector<Pair<Long, String>> {

    override suspend fun emit(value: Pair<Long, String>) {
        logger.writeLine(value.first, value.second)
    }
}
