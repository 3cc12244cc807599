/*
 * Analytics event for a failed remote config download, always enabled and sent immediately, with
 * elapsed time and the base URL joined to the error description.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeError

class RequestDownloadErrorEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  elapsed: Long?
) : AnalyticsEvent(
  groupId = "remote-config",
  eventId = "request-download-error",
  elapsedTime = elapsed,
  alwaysEnabled = true,
  param1 = "$baseUrl:${exception.describeError()}",
  param2 = libraryVersion,
  immediate = true
)
