package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * The reward quantity travels in the eCPM field, and network is fixed to free.
 */
class GcRewardEvent(quantity: Long): AnalyticsEvent(category = "gc", action = "reward-gw", forceSend = true, network = "free", eCPM = quantity)
