package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import navidad.logging.NavidadLoggerProvider
import omsdk.OmAdSession

internal suspend fun updateMainAdView(adSession: OmAdSession, adView: View, obstructions: Map<View, FriendlyObstructionPurpose>): OmAdSession {
    NavidadLoggerProvider.getNavidadLogger()
    // Clearing first means the session ends up holding only the obstructions in this map.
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
    // This is the same session instance that was passed in.
    return adSession
}
