package com.a11.compliance.core.analytics

import com.evvavex.core.collector.Initiator

/**
 * A preference collection starts; param4 is its baseline, param1 what started it.
 */
class PrefCollectionStartedEvent(complianceMode: ComplianceMode, baseline: Long, initiator: Initiator, storageKey: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collection-started",
        param1 = initiator.tag,
        param2 = complianceMode.tag,
        param4 = baseline,
        data = storageKey,
    )
