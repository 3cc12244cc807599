/*
 * Thin wrappers that pass ad-type metadata and non-fatal errors on to the error-reporting library.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdTypes

object ErrorMetadataReporter {
    fun addAdTypeMetadata(key: String, metadata: Any, type: AdTypes) {
        // The key gets the type id as a suffix with its first character uppercased, so key fill
        // and id banner give fillBanner.
        FelisErrorReporting.addMetadata(
            "",
            key + type.id.replaceFirstChar { it.uppercaseChar() },
            metadata
        )
    }

    fun reportNonFatal(throwable: Throwable) {
        FelisErrorReporting.reportNonFatalError(throwable)
    }
}
