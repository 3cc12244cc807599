/*
 * Converts OnStoreDataLoadMessage to and from Moshi JSON objects. fromJson matches each key to an
 * index in options and hands the value to a type-specific adapter built once in the constructor
 * from the given Moshi instance. Keys it does not know are skipped. Only id, formattedPrice and
 * pending are checked for presence, after the object closes. toJson forwards to writeMessage,
 * which writes all eight keys in a fixed order.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OnStoreDataLoadMessageJsonAdapter(moshi: Moshi) : JsonAdapter<OnStoreDataLoadMessage>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson depend on it, so reordering names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "formattedIntroductoryPrice",
        "introductoryPrice",
        "formattedPrice",
        "price",
        "currencyId",
        "subscribed",
        "pending"
    )

    /**
     * One instance serves both formattedIntroductoryPrice and currencyId; the name argument is
     * only the first property that uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "formattedIntroductoryPrice"
    )

    /**
     * javaObjectType asks for boxed Float, so a JSON null can come back as null; introductoryPrice
     * and price both use this adapter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "introductoryPrice"
    )

    /**
     * Shared by id and formattedPrice; the elvis after each call in fromJson turns a null result
     * into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "subscribed"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "pending"
    )

    /**
     * Each local stays null until its key is read, and a repeated key overwrites the earlier
     * value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): OnStoreDataLoadMessage {
        var id: String? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Float? = null
        var formattedPrice: String? = null
        var price: Float? = null
        var currencyId: String? = null
        var subscribed: Boolean? = null
        var pending: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unexpectedNull covers a key that is present with a null value; an absent key is
                // reported later through missingProperty.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                2 -> introductoryPrice = nullableFloatAdapter.fromJson(reader)
                3 -> formattedPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                4 -> price = nullableFloatAdapter.fromJson(reader)
                5 -> currencyId = nullableStringAdapter.fromJson(reader)
                6 -> subscribed = nullableBooleanAdapter.fromJson(reader)
                7 -> pending = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pending", "pending", reader)
                -1 -> {
                    // -1 means the name matched no option; skipping both name and value leaves the
                    // reader at the next key, e.g. {"id":"a","extra":[1,2]} just drops extra.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The other five fields may stay null, so
        // {"id":"a","formattedPrice":"1.99","pending":false} yields a message with price,
        // currencyId and the rest null.
        return OnStoreDataLoadMessage(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            formattedIntroductoryPrice = formattedIntroductoryPrice,
            introductoryPrice = introductoryPrice,
            formattedPrice = formattedPrice
                ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
            price = price,
            currencyId = currencyId,
            subscribed = subscribed,
            pending = pending ?: throw Util.missingProperty("pending", "pending", reader)
        )
    }

    /**
     * A null message raises NullPointerException instead of writing JSON null; callers that need
     * null must wrap the adapter with nullSafe().
     */
    fun writeMessage(writer: JsonWriter, message: OnStoreDataLoadMessage?) {
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, and every field is passed to its adapter
        // even when its value is null.
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, message.id)

        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, message.formattedIntroductoryPrice)

        writer.name("introductoryPrice")
        nullableFloatAdapter.toJson(writer, message.introductoryPrice)

        writer.name("formattedPrice")
        stringAdapter.toJson(writer, message.formattedPrice)

        writer.name("price")
        nullableFloatAdapter.toJson(writer, message.price)

        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, message.currencyId)

        writer.name("subscribed")
        nullableBooleanAdapter.toJson(writer, message.subscribed)

        writer.name("pending")
        booleanAdapter.toJson(writer, message.pending)

        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: OnStoreDataLoadMessage?) {
        writeMessage(writer, value)
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnStoreDataLoadMessage)"
}
