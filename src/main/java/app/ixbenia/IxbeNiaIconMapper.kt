/*
 * Maps ad icon data to IxbeNiaIconData, singly or over a list kept in order, with iconUrl becoming
 * icon.
 */
package app.ixbenia

import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.inventory.api.core.AdIconData

fun AdIconData.toIxbeNiaIcon() = IxbeNiaIconData(
    adId = adId,
    icon = iconUrl,
    name = name
)

fun List<AdIconData>.toIxbeNiaIcons() = map { it.toIxbeNiaIcon() }
