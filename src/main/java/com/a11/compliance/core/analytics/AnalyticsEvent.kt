/*
 * Base ComplianceEvent whose constructor fills every property, with defaults so subclasses such as
 * AgeRangeFailedEvent set only the fields they use. The timestamp defaults to wall-clock
 * milliseconds at construction.
 */
package com.a11.compliance.core.analytics

import events.ComplianceEvent

open class AnalyticsEvent(
   override val groupId: String,
   override val eventId: String,
   override val timeStamp: Long = System.currentTimeMillis(),
   override val elapsedTime: Long? = null,
   override val isAlwaysEnabled: Boolean = false,
   override val data: String? = null,
   override val param1: String? = null,
   override val param2: String? = null,
   override val param3: Long? = null,
   override val param4: Long? = null,
   override val param5: String? = null,
   override val isImmediate: Boolean = false
)
: ComplianceEvent {

    /**
     * Lists every field for logging; string fields are quoted, so a null string prints as 'null'
     * in quotes while null numbers print bare.
     */
    override fun toString(): String {
        return "AnalyticsEvent: {" +
                "groupId='" + groupId + '\'' +
                ",eventId='" + eventId + '\'' +
                ",timeStamp=" + timeStamp +
                ",elapsedTime=" + elapsedTime +
                ",alwaysEnabled=" + isAlwaysEnabled +
                ",data='" + data + '\'' +
                ",param1='" + param1 + '\'' +
                ",param2='" + param2 + '\'' +
                ",param3=" + param3 +
                ",param4=" + param4 +
                ",param5='" + param5 + '\'' +
                ",immediate='" + isImmediate + '\'' +
                '}'
    }
}
