package navigation

import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * Shared logger for the navigation package, interned under the name "Navigation".
 */
val logger: Named = NamedRegistry.intern("Navigation")
