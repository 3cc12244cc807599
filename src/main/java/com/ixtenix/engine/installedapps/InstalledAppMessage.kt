/*
 * Single-field record holding one installed package's id, serialized as {"id": ...}.
 */
package com.ixtenix.engine.installedapps

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledAppMessage(val id: String)
