package com.ixtenix.engine.installedapps

import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * Timing and log marker of the installed-apps refresh.
 */
internal object Delays {
    /** Wait before a refresh, so a burst of resumes and installs settles first. */
    const val INITIAL_DELAY_MS = 1_000L

    val LOG_MARKER: Named = NamedRegistry.intern("InstalledApps")
}
