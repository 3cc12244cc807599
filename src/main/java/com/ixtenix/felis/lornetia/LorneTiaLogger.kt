package com.ixtenix.felis.lornetia

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import logging.felisLogger
import logging.facade.Named
import logging.facade.NamedRegistry

internal object LorneTiaLogger {
    /**
     * Interned once, so every call shares one named logger.
     */
    private val logger: Named = NamedRegistry.intern("LorneTia")

    @JvmStatic
    fun getLogger(): Named {
        return logger
    }

    @JvmStatic
    fun logBreadcrumb(message: String) {
        // Each breadcrumb goes to the local log at info level and to error reporting, both under
        // "LorneTia".
        felisLogger().info(logger, message)
        FelisErrorReporting.reportBreadcrumb("LorneTia", message)
    }
}
