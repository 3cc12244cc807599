/*
 * Converts VerificationStoreData to and from a JSON object for Moshi. fromJson walks the object's
 * names, matches each against options by index and keeps its value in a local. It builds the
 * object only after endObject, so keys may come in any order and a repeated key overwrites the
 * earlier value. toJson writes the four names in a fixed order.
 */
package com.ixtenix.felis.billing.china.helper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VerificationStoreDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerificationStoreData>() {
    /**
     * selectName returns indexes 0–3 in this order, and the when branches in fromJson rely on it,
     * so reordering needs matching branch changes.
     */
    val options: JsonReader.Options = JsonReader.Options.of("appId", "cpOrderId", "uid",
            "paymentProvider")

    /**
     * Used for the required fields; a JSON null read through it becomes an unexpectedNull error
     * below.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "appId")

    /**
     * Same String lookup as stringAdapter, but typed String?, so a null result is kept for
     * cpOrderId and uid rather than rejected.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "cpOrderId")

    override fun fromJson(reader: JsonReader): VerificationStoreData {
        var _reader = reader
        _reader.beginObject()

        var appId: String? = null
        var cpOrderId: String? = null
        var uid: String? = null
        var paymentProvider: String? = null
        while (_reader.hasNext()) {
            // Gives -1 for a name not in options, otherwise its index.
            when (_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // skipValue also passes over nested objects or arrays, so extra fields of any
                    // shape are ignored.
                    _reader.skipValue()
                }
                0 -> {
                    // A present but null appId fails here, which is distinct from a missing appId
                    // that fails after the loop.
                    appId = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("appId",
                            "appId", _reader)
                }
                // An explicit null and an absent key both leave cpOrderId null.
                1 -> cpOrderId = nullableStringAdapter.fromJson(_reader)
                2 -> uid = nullableStringAdapter.fromJson(_reader)
                3 -> {
                    paymentProvider = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("paymentProvider", "paymentProvider", _reader)
                }
            }
        }
        _reader.endObject()
        // Required fields still null here never appeared; for example, {"appId":"a"} fails with
        // missingProperty for paymentProvider.
        return VerificationStoreData(
                appId = appId ?: throw Util.missingProperty("appId", "appId", _reader),
                cpOrderId = cpOrderId,
                uid = uid,
                paymentProvider = paymentProvider ?: throw Util.missingProperty("paymentProvider", "paymentProvider", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationStoreData?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("cpOrderId")
        nullableStringAdapter.toJson(writer, value_.cpOrderId)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("paymentProvider")
        stringAdapter.toJson(writer, value_.paymentProvider)
        writer.endObject()
    }

    /**
     * Capacity 43 equals the label's length, 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("VerificationStoreData").append(')')
    }
}
