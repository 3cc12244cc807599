/*
 * Blocking accessor for service URLs; a null result is passed through to callers.
 */
package com.ixtenix.felis.core.compat

import com.ixtenix.felis.core.FelisLocator
import app.config.ServiceUrls

fun ConfigCompat.getServiceUrls(): ServiceUrls? = runBlockingWithTimeout { FelisLocator.config.getServiceUrls() }
