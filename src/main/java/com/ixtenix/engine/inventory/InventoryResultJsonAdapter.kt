/*
 * Moshi adapter that converts InventoryResult to and from JSON. fromJson reads the known keys in
 * any order, tracks which optional keys appeared in a bitmask, and then builds the object. When a
 * key is absent it calls Kotlin's synthetic default-argument constructor, so the class defaults
 * still apply. toJson writes the fields back out through the same per-type adapters.
 */
package com.ixtenix.engine.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class InventoryResultJsonAdapter(moshi: Moshi) : JsonAdapter<InventoryResult?>() {
    /**
     * Index order matters: selectName returns 0, 1 or 2 for these names, and the when branches in
     * fromJson depend on it.
     */
    private val options: Options = Options.of("result", "adProvider", "reward")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "result")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "adProvider")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "reward")

    /**
     * Looked up lazily on first use; Volatile lets other threads see the cached constructor once
     * it is stored.
     */
    @Volatile
    private var constructorRef: Constructor<InventoryResult>? = null

    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("InventoryResult").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): InventoryResult {
        reader.beginObject()
        var result: String? = null
        var adProvider: String? = null
        var reward: Boolean? = null
        // All bits start set, meaning "use default"; reading adProvider clears bit 1 (value 2) and
        // reading reward clears bit 2 (value 4).
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for the required result throws, while a missing key is
                    // reported later as missingProperty.
                    result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
                1 -> {
                    adProvider = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    reward = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Both optional properties were read, so no defaults are needed
        if (mask0 == -7) {
            val resultVal = result ?: throw Util.missingProperty("result", "result", reader)
            return InventoryResult(resultVal, adProvider, reward)
        }
        // With only adProvider present, mask0 is -3; bit 2 is still set, so the synthetic
        // constructor uses reward's default.
        var constructor = constructorRef
        if (constructor == null) {
            constructor = InventoryResult::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
        }
        val resultVal = result ?: throw Util.missingProperty("result", "result", reader)
        // The trailing null fills the DefaultConstructorMarker parameter required by the synthetic
        // constructor signature.
        return constructor.newInstance(resultVal, adProvider, reward, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: InventoryResult?) {
        // Null values are rejected here; nullSafe() is how callers write a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.name("adProvider")
        nullableStringAdapter.toJson(writer, value_.adProvider)
        writer.name("reward")
        nullableBooleanAdapter.toJson(writer, value_.reward)
        writer.endObject()
    }
}
