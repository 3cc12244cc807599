/*
 * Provides this package's shared logger, interned under the name "Permissions".
 */
package com.ixtenix.felis.permissions

import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * log entry point
 */
internal val logger: Named = NamedRegistry.intern("Permissions")

internal fun permissionsMarker(): Named = logger
