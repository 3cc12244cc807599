package com.app.compliance.core.state.updater

import subject.SubjectContext

/**
 * One kind of compliance data that a state update refreshes, in the part of the update it belongs
 * to.
 */
interface UpdateSource {
    val updatePart: UpdatePart

    suspend fun updateIfElapsed(timeLimitMillis: Long, subjectContext: SubjectContext): Boolean

    suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean
}
