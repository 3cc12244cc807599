/*
 * A Loader over Context that also reports a feature id and whether it is supported.
 */
package com.ixtenix.felis.core.info.systemfeature

import android.content.Context
import callback.Loader

interface SystemFeature: Loader<Context> {

    val id: String

    val isSupported: Boolean
}
