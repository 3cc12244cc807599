/*
 * Loads the asset script on the IO dispatcher and keeps its text in script, so later calls return
 * the kept string instead of reading the asset again.
 */
package com.ixtenix.inventory.renderer.om

import android.content.Context
import java.util.MissingResourceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OMScript(val context: Context) {

    var script: String? = null

    suspend fun loadScript(): String {
        return withContext(Dispatchers.IO) {
            script ?: context.assets.open("omsdk_v1.js").bufferedReader().use { reader ->
                val scriptText: String = reader.readText()
                // An empty asset throws here, so nothing is kept and the next call tries the read
                // again.
                if (scriptText.isEmpty()) {
                    throw MissingResourceException("omsdk_v1.js", "assets", "omsdk_v1.js")
                }
                scriptText
            }.also { script = it }
        }
    }
}
