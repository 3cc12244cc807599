/*
 * Converts PreferenceCollectorData to and from a JSON object whose four keys are short names
 * rather than the property names. fromJson reads the keys in any order, routes each one through
 * its delegate adapter and clears a bit in a mask to record it. toJson writes all four keys in a
 * fixed order. When every key was seen, the primary constructor is called directly. Otherwise a
 * reflective constructor is looked up once, cached in constructorRef and given the mask, so the
 * unset properties get their defaults.
 */
package com.a11.compliance.core.data.internal.persistence.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class PreferenceCollectorDataJsonAdapter(moshi: Moshi) : JsonAdapter<PreferenceCollectorData>() {
    /**
     * Set by fromJson the first time it needs it. Concurrent first calls may each look it up and
     * store it, and later calls reuse the stored one.
     */
    @Volatile
    private var constructorRef: Constructor<PreferenceCollectorData>? = null

    /**
     * selectName returns the position of the matched name in this list, so the when branches 0 to
     * 3 and their mask bits must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "p", "rT","failReason")

    /**
     * Both nullable string properties, t and failReason, use this adapter, so a JSON null is
     * accepted for either of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "preferenceCollectorId")

    private val payloadAdapter: JsonAdapter<PreferenceCollectorPayload?> =
        moshi.adapter(PreferenceCollectorPayload::class.java, emptySet(), "payload")

    private val returnTypeAdapter: JsonAdapter<ReturnType?> = moshi.adapter(ReturnType::class.java, emptySet(), "returnType")

    override fun fromJson(reader: JsonReader): PreferenceCollectorData {
        reader.beginObject()

        var t: String? = null
        var p: PreferenceCollectorPayload? = null
        var rt: ReturnType? = null
        var failReason : String? =null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name and then
                    // its value must both be skipped, or the reader would stall on the unknown
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    t = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    p = payloadAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rt = returnTypeAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    failReason = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }

        reader.endObject()
        // Clearing bits 0 to 3 from -1 leaves -16, which means all four keys appeared. For
        // example, JSON holding only "t" and "p" leaves -4, so the reflective path runs with bits
        // 2 and 3 still set, and rT and failReason take their defaults.
        if (mask == -16) {
            return PreferenceCollectorData(t, p, rt,failReason)
        }
        // Missing properties take their defaults through the synthetic constructor.
        val localConstructor: Constructor<PreferenceCollectorData> = this.constructorRef
            ?: PreferenceCollectorData::class.java.getDeclaredConstructor(
                String::class.java,
                PreferenceCollectorPayload::class.java,
                ReturnType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(t, p, rt, failReason, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PreferenceCollectorData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("t")
        stringAdapter.toJson(writer, value.preferenceCollectorId)
        writer.name("p")
        payloadAdapter.toJson(writer, value.payload)
        writer.name("rT")
        returnTypeAdapter.toJson(writer, value.returnType)
        writer.name("failReason")
        stringAdapter.toJson(writer, value.failReason)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PreferenceCollectorData)"
    }
}
