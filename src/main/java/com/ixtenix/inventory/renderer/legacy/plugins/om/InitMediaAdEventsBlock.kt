package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdSession

/**
 * Initializes and returns a {@link MediaEvents} instance for the provided
 * {@link adSession}, or null if it cannot be created.
 *
 * The returned {@link MediaEvents} instance can be used to emit
 * events specific to media ad sessions.
 */
internal fun initMediaAdEventsBlock(adSession: AdSession): MediaEvents? {
    NavidadLoggerProvider.getNavidadLogger()
    // Any failure yields null instead of throwing; IllegalArgumentException and
    // IllegalStateException get their own branches, and other throwables are swallowed too.
    return runCatching {
        val mediaEvents = MediaEvents.createMediaEvents(adSession)
        NavidadLoggerProvider.getNavidadLogger()
        mediaEvents
    }.onFailure { throwable ->
        when (throwable) {
            is IllegalArgumentException -> {
                NavidadLoggerProvider.getNavidadLogger()
            }
            is IllegalStateException -> {
                NavidadLoggerProvider.getNavidadLogger()
            }
        }
    }.getOrNull()
}
