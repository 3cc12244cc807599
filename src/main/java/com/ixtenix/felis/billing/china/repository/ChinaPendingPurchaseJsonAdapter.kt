/*
 * Reads and writes ChinaPendingPurchase as a JSON object for Moshi. fromJson scans keys in any
 * order into locals and ignores unknown ones. Only after endObject does it check that both ids
 * were seen. toJson writes productId, then transactionId. A single String adapter serves both
 * fields, since both are required.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ChinaPendingPurchaseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChinaPendingPurchase>() {
    /**
     * The order sets the indexes 0 and 1 that are matched in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("productId", "transactionId")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "productId")

    override fun fromJson(reader: JsonReader): ChinaPendingPurchase {
        var _reader = reader
        _reader.beginObject()

        var productId: String? = null
        var transactionId: String? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
                // A JSON null for either id throws at once; a repeated key replaces the earlier
                // value.
                0 -> productId = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("productId", "productId", _reader)
                1 -> transactionId = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("transactionId", "transactionId", _reader)
            }
        }
        _reader.endObject()
        // For example, {"productId":"p"} reaches here with transactionId null and throws
        // missingProperty.
        return ChinaPendingPurchase(
                productId = productId ?: throw Util.missingProperty("productId", "productId", _reader),
                transactionId = transactionId ?: throw Util.missingProperty("transactionId", "transactionId", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChinaPendingPurchase?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("transactionId")
        stringAdapter.toJson(writer, value_.transactionId)
        writer.endObject()
    }

    /**
     * Capacity 42 is the label length: 21 + 20 + 1 characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ChinaPendingPurchase").append(')')
    }
}
