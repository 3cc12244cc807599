/*
 * Converts ChinaProductInfo to and from JSON for Moshi, mapping property names to differing JSON
 * keys: dashboardId to dashboard_id and productName to name. fromJson collects the four values in
 * any order and skips unknown keys. It rejects explicit nulls immediately and missing keys after
 * endObject. toJson writes the keys in a fixed order, and price stays a string on both sides.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ChinaProductInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChinaProductInfo>() {
    /**
     * These are JSON keys, not property names; their positions are the indexes 0–3 handled in
     * fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "dashboard_id", "name", "price")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): ChinaProductInfo {
        var _reader = reader
        _reader.beginObject()

        var id: String? = null
        var dashboardId: String? = null
        var productName: String? = null
        var price: String? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("id", "id", _reader)
                // Errors name both the property and the JSON key, for example dashboardId and
                // dashboard_id.
                1 -> dashboardId = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("dashboardId", "dashboard_id", _reader)
                2 -> productName = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("productName", "name", _reader)
                3 -> price = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("price", "price", _reader)
            }
        }
        _reader.endObject()
        // Any of the four still null means its key never appeared; for example, an object lacking
        // price throws missingProperty for price.
        return ChinaProductInfo(
                id = id ?: throw Util.missingProperty("id", "id", _reader),
                dashboardId = dashboardId ?: throw Util.missingProperty("dashboardId",
                        "dashboard_id", _reader),
                productName = productName ?: throw Util.missingProperty("productName", "name", _reader),
                price = price ?: throw Util.missingProperty("price", "price", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChinaProductInfo?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        // Writes under the same keys fromJson reads, so output can be read back into an equal
        // object.
        writer.name("dashboard_id")
        stringAdapter.toJson(writer, value_.dashboardId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

    /**
     * Capacity 38 is the label length: 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ChinaProductInfo").append(')')
    }
}
