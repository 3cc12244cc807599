/*
 * Registers the main ad view on an existing OMID session, replaces its friendly obstructions with
 * the given map, and returns the same session.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdSession

internal suspend fun updateMainAdView(adSession: AdSession, adView: View, obstructions: Map<View, FriendlyObstructionPurpose>): AdSession {
    NavidadLoggerProvider.getNavidadLogger()
    // Clearing first keeps obstructions from an earlier call from staying next to the new map.
    adSession.removeAllFriendlyObstructions()
    adSession.registerAdView(adView)
    // A failing obstruction does not stop the remaining ones from being added
    obstructions.forEach {
        runCatching {
            adSession.addFriendlyObstruction(
                    it.key,
                    it.value,
                    null
            )
        }.onFailure {
            NavidadLoggerProvider.getNavidadLogger()
        }
    }
    return adSession
}
