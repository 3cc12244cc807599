/*
 * Interns the name "FelisInitProvider" once through NamedRegistry as a logging tag.
 */
package com.ixtenix.felis.core

import logging.facade.NamedRegistry

internal object InitProviderLogTag {
    val TAG = NamedRegistry.intern("FelisInitProvider")
}
