/*
 * Analytics event gc/reward-gw, sent immediately, with free as param2 and the quantity as param3.
 */
package app.quatatix

import app.analytics.AnalyticsEvent

class GcRewardEvent(quantity: Long): AnalyticsEvent(groupId = "gc", eventId = "reward-gw", immediate = true, param2 = "free", param3 = quantity)
