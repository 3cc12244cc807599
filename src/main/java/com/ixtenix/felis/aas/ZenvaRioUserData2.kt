/*
 * Holds the player id and user group that ZenvaRio.getZenvaRioUserData returns.
 */
package com.ixtenix.felis.aas

data class ZenvaRioUserData2(
    val playerId: String,
    val userGroup: String
) {
    /**
     * Replaces the generated toString and labels the output ZenvaRioUserData.
     */
    override fun toString(): String = "ZenvaRioUserData(playerId=$playerId, userGroup=$userGroup)"
}
