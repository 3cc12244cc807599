/*
 * Holds one named logger for screen orientation code, exposed as a static field.
 */
package app.orientation

import logging.facade.Named
import logging.facade.NamedRegistry

object ScreenOrientationLogHolder {
    @JvmField
    val logger: Named = NamedRegistry.getNamedLogger("ScreenOrientationImpl")
}
