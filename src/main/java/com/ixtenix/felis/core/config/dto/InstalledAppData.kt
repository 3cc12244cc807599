/*
 * Holds an installed app's required id and optional build name.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InstalledAppData(public val id: String, public val buildName: String?)
