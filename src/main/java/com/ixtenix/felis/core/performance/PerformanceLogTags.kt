/*
 * Holds one logging tag, interned through NamedRegistry under the text AppStateMetadata.
 */
package com.ixtenix.felis.core.performance

import logging.facade.Named
import logging.facade.NamedRegistry

object PerformanceLogTags {
    val appStateMetadata: Named = NamedRegistry.intern("AppStateMetadata")
}
