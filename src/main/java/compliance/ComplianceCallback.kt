package compliance

import app.context.PayloadInfo

/**
 * Receives the compliance events set on ComplianceConfig.settings.
 */
interface ComplianceCallback {
    fun onEvent(event: PayloadInfo)
}
