/*
 * Hands each queued timestamp and message pair to FileLogger.writeLine.
 */
package com.app.compliance.core.util

import kotlinx.coroutines.flow.FlowCollector

class LogEmitter(private val logger: FileLogger) : FlowCollector<Pair<Long, String>> {
    override suspend fun emit(value: Pair<Long, String>) {
        logger.writeLine(value.first, value.second)
    }
}
