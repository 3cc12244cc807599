/*
 * Blocking accessor for the config timestamp, returning 0 when it is absent.
 */
package com.ixtenix.felis.core.compat

import com.ixtenix.felis.core.FelisLocator

fun ConfigCompat.getTimeStamp(): Long = runBlockingWithTimeout { FelisLocator.config.getTimeStamp() ?: 0L }
