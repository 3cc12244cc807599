/*
 * Carries an installer package name, which is required, and a certificate fingerprint that may be
 * null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppData(
    val installerPackageName: String,
    val certificateFingerprint: String?
)
