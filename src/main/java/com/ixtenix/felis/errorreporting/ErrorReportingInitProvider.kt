package com.ixtenix.felis.errorreporting

import com.ixtenix.felis.base.utils.InitContentProvider

/**
 * Registered in the manifest so Android creates it before Application.onCreate; it loads
 * FelisErrorReporting, whose report calls are no-ops until then.
 */
internal class ErrorReportingInitProvider : InitContentProvider(ErrorReportingInitProvider1(FelisErrorReporting))
