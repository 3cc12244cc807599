package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeError

/**
 * High-priority and shown in logcat; the label is baseUrl and the described error, joined by a
 * colon.
 */
class RequestDownloadErrorEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  elapsed: Long?
) : AnalyticsEvent(
  eventCategory = "remote-config",
  eventAction = "request-download-error",
  elapsed = elapsed,
  showLogcat = true,
  eventLabel = "$baseUrl:${exception.describeError()}",
  libraryId = libraryVersion,
  isHighPriority = true
)
