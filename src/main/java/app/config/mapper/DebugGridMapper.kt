/*
 * Builds DebugInfo from nullable config; the debug icon flag defaults to false, while the
 * overridden-grid flag and backend version stay null when missing.
 */
package app.config.mapper

import app.config.DebugInfo
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData?.toDebugGrid() =
    DebugInfo(
        isOverriddenGrid = this?.backendOverriddenGrid,
        isDebugIconEnabled = this?.debugGridConfig?.showNativeDebugMenu ?: false,
        devBackendVersionUsed = this?.debugGridConfig?.devBackendVersionUsed
    )
