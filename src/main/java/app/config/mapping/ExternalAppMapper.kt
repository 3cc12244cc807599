/*
 * Maps each external app entry to its id-only model, and null input yields an empty list.
 */
package app.config.mapping

import app.config.ExternalApp
import com.ixtenix.felis.core.config.dto.ExternalAppData

object ExternalAppMapper {

    fun toExternalApps(list: List<ExternalAppData>?): List<ExternalApp> =
        list.orEmpty().map { ExternalApp(it.id) }
}
