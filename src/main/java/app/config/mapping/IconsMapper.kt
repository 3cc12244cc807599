/*
 * Builds the changeable-icon settings, or null without data. Icons stay disabled when the icon
 * block or its flag is missing, while the name and silence days pass through.
 */
package app.config.mapping

import app.config.ChangeableIcons
import com.ixtenix.felis.core.config.dto.Config7Data

object IconsMapper {
    fun toIcons(data: Config7Data?): ChangeableIcons? = data?.let {
        ChangeableIcons(
            enabled = data.icons?.changeableIcons ?: false,
            iconName = data.icons?.iconName,
            initialSilenceTimeDays = data.icons?.initialSilenceTimeDays
        )
    }
}
