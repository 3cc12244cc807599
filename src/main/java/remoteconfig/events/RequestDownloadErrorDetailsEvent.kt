/*
 * Analytics event for a failed remote config download, sent immediately under the error group with
 * the base URL, error description and response body.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeError
import app.network.error.readResponseBody

class RequestDownloadErrorDetailsEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception
) : AnalyticsEvent(
  groupId = "remote-config-error",
  eventId = "request-download-error-details",
  param1 = "$baseUrl:${exception.describeError()}",
  data = exception.readResponseBody(),
  param2 = libraryVersion,
  immediate = true
)
