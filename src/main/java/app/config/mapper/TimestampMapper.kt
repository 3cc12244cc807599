/*
 * Reads the gts timestamp from config, defaulting to 0 when missing.
 */
package app.config.mapper

import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toTimestamp() = gts?: 0L
