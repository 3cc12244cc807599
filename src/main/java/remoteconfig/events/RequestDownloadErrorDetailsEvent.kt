package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeError
import app.network.error.readResponseBody

/**
 * Uses the remote-config-error category and sends the response body as text; no elapsed time is
 * set.
 */
class RequestDownloadErrorDetailsEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception
) : AnalyticsEvent(
  eventCategory = "remote-config-error",
  eventAction = "request-download-error-details",
  eventLabel = "$baseUrl:${exception.describeError()}",
  text = exception.readResponseBody(),
  libraryId = libraryVersion,
  isHighPriority = true
)
