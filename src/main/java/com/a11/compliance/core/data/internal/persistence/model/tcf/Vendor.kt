/*
 * Describes one vendor. Only id and name are required values; most other properties default to
 * empty lists or null.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * usesCookies, cookieRefresh and usesNonCookieAccess are nullable but have no default, so each
 * must be supplied when constructing.
 */
@JsonClass(generateAdapter = true)
data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legitimateInterestPurposes: List<Int> = emptyList(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val deletedDate: String? = null,
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val overflow: Overflow? = null,
    val cookieMaxAgeSeconds: Long? = null,
    val usesCookies: Boolean?,
    val cookieRefresh: Boolean?,
    val usesNonCookieAccess: Boolean?,
    val dataRetention: DataRetention? = null,
    val urls: List<Url> = emptyList(),
    val dataDeclaration: List<Int> = emptyList(),
    val deviceStorageDisclosureUrl: String? = null,
)
