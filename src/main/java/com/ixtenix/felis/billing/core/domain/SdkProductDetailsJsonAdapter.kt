/*
 * Reads and writes SdkProductDetails as a JSON object whose keys match its property names, using
 * Moshi adapters for String, nullable String and Double values. fromJson fills one local per key,
 * skips unknown keys, and rejects a missing or null id or formattedPrice. Only name declares a
 * default, so the bit mask records whether "name" appeared and chooses between the direct
 * constructor and the cached default-arguments constructor. toJson writes all seven keys in
 * declaration order.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SdkProductDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SdkProductDetails>() {
    /**
     * The position of each key in this list is the index selectName returns, and the when branches
     * in fromJson rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id",
            "formattedPrice",
            "price",
            "formattedIntroductoryPrice",
            "introductoryPrice",
            "currencyId",
            "name",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This adapter is shared by price and introductoryPrice, and a null for either is passed
     * through without error.
     */
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "formattedIntroductoryPrice")

    @Volatile
    private var constructorRef: Constructor<SdkProductDetails>? = null

    override fun fromJson(reader: JsonReader): SdkProductDetails {
        // Only bit 6 (0x40), which stands for the name parameter, is ever cleared, and every other
        // bit stays set.
        var mask: Int = -1
        var id: String? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // @formatter:off
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id or formattedPrice throws unexpectedNull here,
                // whereas a missing key is reported after the loop through missingProperty.
                0    -> id           = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1    -> formattedPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                2    -> price = doubleAdapter.fromJson(reader)
                3    -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                4    -> introductoryPrice = doubleAdapter.fromJson(reader)
                5    -> currencyId = nullableStringAdapter.fromJson(reader)
                6    -> name = nullableStringAdapter.fromJson(reader).also { mask = mask and 0x40.inv() }
                      // @formatter:on
            }
        }
        reader.endObject()
        // -1 with bit 6 cleared is -65, which means "name" was present, even if its value was
        // null. Every argument is then known, so the primary constructor is called directly.
        if (mask == -65) return SdkProductDetails(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice",
                "formattedPrice",
                reader),
            price = price,
            formattedIntroductoryPrice = formattedIntroductoryPrice,
            introductoryPrice = introductoryPrice,
            currencyId = currencyId,
            name = name)

        // Reached only when "name" was absent. The synthetic constructor takes the seven values
        // plus the mask and a marker, and it applies a default only to parameters that declare
        // one, so name becomes null. The constructor it finds is cached in the volatile field for
        // later calls.
        val localConstructor = this.constructorRef ?: SdkProductDetails::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Double::class.javaObjectType,
            String::class.java,
            Double::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            this.constructorRef = it
        }

        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
            price,
            formattedIntroductoryPrice,
            introductoryPrice,
            currencyId,
            name,
            mask,
            null)
    }

    /**
     * A null value is refused, so callers that want JSON null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SdkProductDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value_.formattedPrice)

        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)

        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value_.formattedIntroductoryPrice)

        writer.name("introductoryPrice")
        doubleAdapter.toJson(writer, value_.introductoryPrice)

        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value_.currencyId)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SdkProductDetails)"
    }

}
