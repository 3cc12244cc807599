/*
 * Holds a parsed vendor list: version numbers, an update stamp and string-keyed maps of purposes,
 * features, stacks, data categories and vendors. Every field has a default, so a partly filled
 * JSON object still builds an instance.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GlobalVendorList(
    val gvlSpecificationVersion: Int = -1,
    val vendorListVersion: Int? = null,
    val tcfPolicyVersion: Int = -1,
    val lastUpdated: String = "undefined",
    val purposes: Map<String, Purpose> = emptyMap(),
    val specialPurposes: Map<String, Purpose> = emptyMap(),
    val features: Map<String, Feature> = emptyMap(),
    val specialFeatures: Map<String, Feature> = emptyMap(),
    val stacks: Map<String, Stack> = emptyMap(),
    val dataCategories: Map<String, DataCategory> = emptyMap(),
    val vendors: Map<String, Vendor> = emptyMap(),
)
