/*
 * Converts VerificationReceipt to and from a JSON object with keys "currency" and "price". Reading
 * fills nullable locals from the nested adapters, skips unknown names and builds the receipt after
 * the object closes. Writing emits both keys in that order.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [VerificationReceipt].
 */
class VerificationReceiptJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationReceipt>() {

    private val options = Options.of("currency", "price")

    private val currencyAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "currency")

    /**
     * The boxed Double type lets a JSON null price read as null instead of failing.
     */
    private val priceAdapter =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "price")

    override fun fromJson(reader: JsonReader): VerificationReceipt {
        var currency: String? = null
        var price: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Both fields are nullable and have no default, so an absent key and an explicit null
            // both yield null, and nothing here throws for missing data.
            when (reader.selectName(options)) {
                0 -> {
                    currency = currencyAdapter.fromJson(reader)
                }
                1 -> {
                    price = priceAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationReceipt(
            currency = currency,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        // The null check comes before beginObject, so a rejected call leaves the writer unchanged.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)

        writer.name("price")
        priceAdapter.toJson(writer, value.price)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationReceipt)"
    }
}
