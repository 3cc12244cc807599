/*
 * Holds one named logger, also handed out as a marker.
 */
package com.ixtenix.felis.ui.obstructions

import logging.facade.Named
import logging.facade.NamedRegistry

internal val logger = NamedRegistry.intern("DisplayObstructions")

/**
 * Returns the same logger object, typed as Named.
 */
internal fun getMarker(): Named = logger
