/*
 * Exposes the RemoteConfig marker, interned again on every read.
 */
package logging.markers

import logging.facade.Named
import logging.facade.NamedRegistry

object Markers {
    @JvmStatic val remoteConfig: Named get() = NamedRegistry.intern("RemoteConfig")
}
