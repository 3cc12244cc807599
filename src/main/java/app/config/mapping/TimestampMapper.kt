/*
 * Reads gts from the config data, giving 0L when it is absent.
 */
package app.config.mapping

import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.toTimestamp(): Long {
    return gts ?: 0L
}
