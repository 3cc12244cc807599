/*
 * Shared logging marker for navigation, interned under the name Navigation.
 */
package navigation

import logging.facade.Named
import logging.facade.NamedRegistry

val navigationMarker: Named = NamedRegistry.intern("Navigation")
