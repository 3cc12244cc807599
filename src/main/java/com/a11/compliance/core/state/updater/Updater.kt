/*
 * Contract for one state updater: its update part, whether its data is stale, and a time-bounded
 * update run.
 */
package com.a11.compliance.core.state.updater

import androidx.annotation.WorkerThread
import app.context2.SubjectContext

internal interface Updater {
    fun getUpdatePart(): UpdatePart

    suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean

    @WorkerThread
    suspend fun updateWithTimeout(timeoutMillis: Long, subjectContext: SubjectContext): Boolean
}
