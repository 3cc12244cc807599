/*
 * Reads and writes PurchasePriceImpl as a JSON object with the short keys p and cI. fromJson
 * collects both values, skipping unknown keys, and then calls the primary constructor, since
 * neither property has a default. writeDetails emits the same two keys, so its output is what
 * fromJson expects.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PurchasePriceImplJsonAdapter(moshi: Moshi) : JsonAdapter<PurchasePriceImpl>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "p",
        "cI"
    )

    /**
     * Built for the primitive double, since price is non-null.
     */
    private val priceAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet<Annotation>(), "price")

    private val currencyIdAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "currencyId")

    override fun toString(): String {
        // Capacity 39 matches the result: 21 prefix characters, 17 for the class name, 1
        // parenthesis.
        val sb: StringBuilder = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("PurchasePriceImpl").append(')')
        return sb.toString()
    }


    override fun fromJson(reader: JsonReader): PurchasePriceImpl {
        reader.beginObject()
        var price: Double? = null
        var currencyId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // JSON null for either key throws here; a key that never appears throws
                // missingProperty after endObject instead.
                0 -> price =
                    priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "p", reader)

                1 -> currencyId = currencyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currencyId", "cI", reader)
            }
        }
        reader.endObject()
        return PurchasePriceImpl(
            price ?: throw Util.missingProperty("price", "p", reader),
            currencyId ?: throw Util.missingProperty("currencyId", "cI", reader)
        )
    }

    fun writeDetails(writer: JsonWriter, impl: PurchasePriceImpl?) {
        if (impl == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        priceAdapter.toJson(writer, impl.price)
        writer.name("cI")
        // currencyId is private, so its value is read through getCurrencyCode, which returns it
        // unchanged.
        currencyIdAdapter.toJson(writer, impl.getCurrencyCode())
        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: PurchasePriceImpl?) {
        writeDetails(writer, value)
    }
}
