/*
 * Lists the kinds of mediation block. BlockRegistry matches config ids against the constant names,
 * not against these strings.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

enum class MediationBlockType(val type: String) {
    HB_BIDDING("hb_bidding"),
    SDK_WATERFALL("sdk_waterfall"),
    TAIL_MEDIATION("tail_mediation"),
    OFFLINE("offline")
}
