/*
 * Reads and writes OnBuyCompleteMessage as a JSON object with keys id, transactionId, price and
 * currencyId. id and transactionId are required strings: a JSON null throws when read, and an
 * absent key throws once the object has ended. price and currencyId are optional, so a null or a
 * missing key leaves them null. toJson writes the four keys in that fixed order.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OnBuyCompleteMessageJsonAdapter(moshi: Moshi) : JsonAdapter<OnBuyCompleteMessage>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "transactionId", "price", "currencyId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType asks for the boxed Float class, whose adapter accepts a JSON null price
     * instead of requiring a number.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "price")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currencyId")

    override fun fromJson(reader: JsonReader): OnBuyCompleteMessage {
        reader.beginObject()

        var id: String? = null
        var transactionId: String? = null
        var price: Float? = null
        var currencyId: String? = null

        while (reader.hasNext()) {
            // The index follows the order in options: 0 is id, 1 is transactionId, 2 is price and
            // 3 is currencyId. -1 marks an unknown key, which is skipped with its value. A
            // repeated key keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> transactionId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transactionId", "transactionId", reader)
                // There is no null check here, so an explicit null price is accepted and stays
                // null in the message.
                2 -> price = floatAdapter.fromJson(reader)
                // currencyId works the same way, with null allowed because the property is
                // nullable.
                3 -> currencyId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return OnBuyCompleteMessage(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            transactionId = transactionId
                ?: throw Util.missingProperty("transactionId", "transactionId", reader),
            price = price,
            currencyId = currencyId,
        )
    }

    override fun toJson(writer: JsonWriter, value: OnBuyCompleteMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("transactionId")
        stringAdapter.toJson(writer, value.transactionId)
        writer.name("price")
        floatAdapter.toJson(writer, value.price)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value.currencyId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("OnBuyCompleteMessage").append(')')
        }
    }
}
