/*
 * Converts InAppProductDetails to and from JSON objects with Moshi, keyed by the nine property
 * names in options. Reading gathers each field into a local and then builds the object through the
 * primary constructor or, if a defaulted property was absent, through Kotlin's synthetic defaults
 * constructor, found by reflection and cached in detailsConstructor. A bit mask, cleared as
 * removeAds and name arrive, tells that constructor which defaults to apply. Writing names all
 * nine properties in declaration order through the same per-type adapters.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InAppProductDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<InAppProductDetails>() {
    /**
     * The index selectName returns for each name equals that property's constructor parameter
     * position, so mask bit n belongs to entry n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "removeAds",
        "formattedPrice",
        "price",
        "formattedIntroductoryPrice",
        "introductoryPrice",
        "currencyId",
        "name"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")

    private val productTypeAdapter: JsonAdapter<InAppProduct.InAppProductType> =
        moshi.adapter(
            InAppProduct.InAppProductType::class.java,
            emptySet<Annotation>(),
            "type"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "removeAds")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet<Annotation>(), "price")

    /**
     * Shared by the three optional string properties, which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "formattedIntroductoryPrice")


    /**
     * Set on the first read that needs defaults, so later reads skip the reflective lookup;
     * volatile makes the stored constructor visible across threads.
     */
    @Volatile
    private var detailsConstructor: Constructor<InAppProductDetails>? = null

    override fun toString(): String {
        // Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name, 1 for
        // the parenthesis.
        val sb: StringBuilder = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("InAppProductDetails").append(')')
        return sb.toString()
    }


    override fun fromJson(reader: JsonReader): InAppProductDetails {
        reader.beginObject()

        // All bits set means every defaulted parameter still takes its default; a bit is cleared
        // only when its property is read.
        var maskInt = -1
        var id: String? = null
        var type: InAppProduct.InAppProductType? = null
        // Placeholder only: if removeAds never arrives, the defaults constructor ignores this
        // false and applies the declared true.
        var removeAds = false
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values, so extra JSON fields never fail
                    // the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field throws here at once; an absent
                    // one is caught only after endObject.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> type = productTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                2 -> {
                    removeAds =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "removeAds",
                            "removeAds",
                            reader
                        )
                    // Clears bit 2, removeAds's parameter position.
                    maskInt = maskInt and 0x4.inv()
                }

                3 -> formattedPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)

                // Optional numbers stay null both for JSON null and for absence, and need no mask
                // bit because they have no declared default.
                4 -> price = nullableDoubleAdapter.fromJson(reader)
                5 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                6 -> introductoryPrice = nullableDoubleAdapter.fromJson(reader)
                7 -> currencyId = nullableStringAdapter.fromJson(reader)
                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 8; an explicit JSON null still counts as present.
                    maskInt = maskInt and 0x100.inv()
                }
            }
        }
        reader.endObject()

        // Both defaulted parameters (removeAds, name) were present, so the primary constructor can be used
        return if (maskInt == 0xfffffefb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            InAppProductDetails(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                removeAds,
                formattedPrice
                    ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
                price,
                formattedIntroductoryPrice,
                introductoryPrice,
                currencyId,
                name
            )
        } else {
            // Example: removeAds present but no name leaves mask 0xfffffffb, so this path runs and
            // name gets its default null. The signature lists the nine parameters, then the int
            // mask and the marker type.
            val localConstructor = detailsConstructor ?: InAppProductDetails::class.java.getDeclaredConstructor(
                String::class.java,
                InAppProduct.InAppProductType::class.java,
                Boolean::class.javaPrimitiveType as Class<*>,
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType as Class<*>,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { detailsConstructor = it }
            // Set bits in maskInt select defaults; null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                removeAds,
                formattedPrice ?: throw Util.missingProperty(
                    "formattedPrice",
                    "formattedPrice",
                    reader
                ),
                price,
                formattedIntroductoryPrice,
                introductoryPrice,
                currencyId,
                name,
                maskInt,
                null
            )
        }
    }

    /**
     * Uses the same keys that fromJson matches.
     */
    fun writeDetails(writer: JsonWriter, details: InAppProductDetails?) {
        if (details == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id");
        stringAdapter.toJson(writer, details.id)
        writer.name("type");
        productTypeAdapter.toJson(writer, details.type)
        writer.name("removeAds");
        // isAvailable returns removeAds, so the stored flag is what gets written.
        booleanAdapter.toJson(writer, details.isAvailable())
        writer.name("formattedPrice");
        stringAdapter.toJson(writer, details.formattedPrice)
        writer.name("price");
        nullableDoubleAdapter.toJson(writer, details.price)
        writer.name("formattedIntroductoryPrice");
        nullableStringAdapter.toJson(writer, details.formattedIntroductoryPrice)
        writer.name("introductoryPrice");
        nullableDoubleAdapter.toJson(writer, details.introductoryPrice)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, details.currencyId)
        writer.name("name");
        nullableStringAdapter.toJson(writer, details.name)
        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: InAppProductDetails?) {
        writeDetails(writer, value)
    }

}
