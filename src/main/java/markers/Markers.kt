/*
 * Two objects expose log markers by name, and each read calls NamedRegistry.intern. Several names
 * sit under more than one member: UID appears four times and Session three times across both
 * objects.
 */
package markers

import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * Log markers of the core services; NamedRegistry hands out one instance per name.
 */
object Markers {
    @JvmStatic val config: Named get() = NamedRegistry.intern("RemoteConfig")
    @JvmStatic val session: Named get() = NamedRegistry.intern("Session")
    @JvmStatic val common: Named get() = NamedRegistry.intern("Common")
    @JvmStatic val uid: Named get() = NamedRegistry.intern("UID")
    @JvmStatic fun largeScreen(): Named = NamedRegistry.intern("LargeScreen")
    @JvmStatic fun uid(): Named = NamedRegistry.intern("UID")
}

object LogMarkers {
    @JvmStatic val share: Named get() = NamedRegistry.intern("Share")
    /**
     * marker() interns "Felis", the same name Loggers.kt uses for its main logger.
     */
    @JvmStatic fun marker(): Named = NamedRegistry.intern("Felis")
    @JvmStatic val notifications: Named get() = NamedRegistry.intern("Notifications")
    @JvmStatic val session: Named get() = NamedRegistry.intern("Session")
    /**
     * Interns "Session" like session does, so both tag log lines identically.
     */
    @JvmStatic val sessionService: Named get() = NamedRegistry.intern("Session")
    @JvmStatic val countryManager: Named get() = NamedRegistry.intern("CountryManager")
    @JvmStatic val uid: Named get() = NamedRegistry.intern("UID")
    @JvmStatic fun analytics(): Named = NamedRegistry.intern("Analytics")
    @JvmStatic fun largeScreen(): Named = NamedRegistry.intern("LargeScreen")
    @JvmStatic fun uid(): Named = NamedRegistry.intern("UID")
}
