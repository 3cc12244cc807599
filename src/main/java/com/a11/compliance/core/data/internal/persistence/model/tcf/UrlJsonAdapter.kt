/*
 * Converts between a JSON object and a Url, where all three properties are optional strings.
 * Reading records which keys appeared in a bit mask and then builds the result either directly or
 * through a reflective defaults constructor cached in constructorRef. Writing always emits all
 * three keys.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class UrlJsonAdapter(moshi: Moshi) : JsonAdapter<Url>() {
    /**
     * The position of each key here is the index selectName returns and the bit it clears in
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("langId", "privacy",
            "legIntClaim")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "langId")

    @Volatile
    private var constructorRef: Constructor<Url>? = null

    override fun toString(): String = buildString(25) {
            append("GeneratedJsonAdapter(").append("Url").append(')') }

    override fun fromJson(reader: JsonReader): Url {
        var localConstructor: Constructor<Url>? = constructorRef
        var langId: String? = null
        var privacy: String? = null
        var legIntClaim: String? = null
        // Starts with every bit set, meaning use the default; reading langId clears bit 0, privacy
        // bit 1 and legIntClaim bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // No branch checks for JSON null, because every property accepts null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    langId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    privacy = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    legIntClaim = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means all three keys were present. With only privacy given, the mask is
        // 0xFFFFFFFD, so the reflective path runs and langId and legIntClaim fall back to their
        // null defaults, the same value an explicit JSON null would give.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Url(
                    langId = langId,
                    privacy = privacy,
                    legIntClaim = legIntClaim
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            return (localConstructor ?: Url::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }).newInstance(
                    langId, privacy, legIntClaim, mask0, null)
        }
    }

    /**
     * Keys are written in a fixed order, and null properties are still handed to the string
     * adapter rather than skipped.
     */
    override fun toJson(writer: JsonWriter, value_: Url?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("langId")
        stringAdapter.toJson(writer, value_.langId)
        writer.name("privacy")
        stringAdapter.toJson(writer, value_.privacy)
        writer.name("legIntClaim")
        stringAdapter.toJson(writer, value_.legIntClaim)
        writer.endObject()
    }
}
