package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeErrorDetails

/**
 * Sends the data that failed to parse as text, under the remote-config-error category.
 */
class RequestParseErrorDetailsEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  data: String
) : AnalyticsEvent(
  eventCategory = "remote-config-error",
  eventAction = "request-parse-error-details",
  eventLabel = "$baseUrl:${exception.describeErrorDetails()}",
  text = data,
  libraryId = libraryVersion,
  isHighPriority = true
)
