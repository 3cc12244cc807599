/*
 * Builds debug info even for null input, and the native debug menu is on only when its flag is
 * exactly true.
 */
package app.config.mapping

import app.config.DebugInfo
import com.ixtenix.felis.core.config.dto.RemoteConfigData

object DebugGridMapper {
    fun toDebugGrid(data: RemoteConfigData?): DebugInfo? {
        return DebugInfo(
            overriddenGrid = data?.backendOverriddenGrid,
            showNativeDebugMenu = data?.debugGridConfig?.showNativeDebugMenu == true
        )
    }
}
