/*
 * Defines one enum constant, each paired with a fixed lowercase string.
 */
package com.ixtenix.inventory.navidad.o7.be

enum class AdSelectionIds(
    val systemName: String,
)
{
    HYBRID_MEDIATION_01("hybrid_mediation_01");
}
