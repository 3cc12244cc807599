/*
 * Converts ad icon data into the engine's icon type by passing adId, iconUrl and name to its
 * constructor in that order, either for one item or mapped across a list.
 */
package app.ixbenia

import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.inventory.api.core.AdIconData

/**
 * Maps an [AdIconData] to the engine's [IxbeNiaIconData].
 */
fun AdIconData.toIxbeNiaIcon(): IxbeNiaIconData {
    return IxbeNiaIconData(
        adId,
        iconUrl,
        name
    )
}

fun List<AdIconData>.toIxbeNiaIcons(): List<IxbeNiaIconData> {
    return map { it.toIxbeNiaIcon() }
}
