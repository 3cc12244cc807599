/*
 * Reads and writes NonIabVendor objects as JSON with Moshi, using the keys id, name, consent and
 * timestamp. fromJson reads each key's value through an adapter for its type and tracks in an int
 * mask whether consent was seen. It then builds the object with the plain constructor, or, when
 * consent is missing, with a reflectively looked-up constructor that is cached in a volatile
 * field. toJson writes all four keys in a fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NonIabVendorJsonAdapter(moshi: Moshi) : JsonAdapter<NonIabVendor>() {

    /**
     * selectName returns the index of the matched key in this order, and the when branches in
     * fromJson depend on it; unknown keys yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "consent", "timestamp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "consent")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp")

    @Volatile
    private var constructor: Constructor<NonIabVendor>? = null

    override fun fromJson(reader: JsonReader): NonIabVendor {
        var id: String? = null
        var name: String? = null
        // Starts as false, so it is never null at either constructor call, even when the key is
        // absent.
        var consent: Boolean? = false
        var timestamp: Long? = null
        // Cleared bits mark parameters read from JSON; set bits use the constructor's defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader) }
                2 -> {
                    consent = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("consent", "consent", reader)
                    // Bit 2 matches consent, the third constructor parameter: -1 and 0xFFFFFFFB
                    // gives -5. Reading timestamp clears no bit.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> { timestamp = longAdapter.fromJson(reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // A mask of -5 means consent was read, so the plain constructor takes every value
        // directly; an absent id or name throws once the object has ended.
        if (mask == -5) {
            return NonIabVendor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                consent = consent!!,
                timestamp = timestamp,
            )
        }

        // When consent is absent, the reflective constructor takes the values, the mask and a
        // final Util.DEFAULT_CONSTRUCTOR_MARKER argument passed as null.
        val ctor = constructor
            ?: NonIabVendor::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructor = it }

        // With mask -1, bit 2 stays set, so the constructor replaces the passed false with its own
        // consent default.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            consent,
            timestamp,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NonIabVendor?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("consent")
        booleanAdapter.toJson(writer, value_.consent)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * 34 is the exact length of GeneratedJsonAdapter(NonIabVendor).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("NonIabVendor").append(')')
    }
}
