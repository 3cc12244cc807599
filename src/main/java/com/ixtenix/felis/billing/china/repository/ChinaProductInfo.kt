/*
 * Mutable product record; every field is a required string in JSON.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChinaProductInfo(var id: String, var dashboardId: String, var productName: String, var price: String)
