/*
 * Converts between a JSON object and a Stack using Moshi's streaming reader and writer. Reading
 * matches each key against a fixed option table and hands its value to a shared delegate adapter.
 * It also records in a bit mask which defaulted parameters were seen, and that mask decides
 * between the primary constructor and a cached reflective defaults constructor. Writing emits all
 * five keys in a fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class StackJsonAdapter(moshi: Moshi) : JsonAdapter<Stack>() {
    /**
     * Key order fixes the indices selectName returns, so the when branches in fromJson depend on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "purposes",
            "specialFeatures", "name", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val intListAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Int::class.javaObjectType), emptySet(), "purposes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Holds the defaults constructor found by the first read that lacks a key, so later reads skip
     * the lookup; volatile so a stored reference is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Stack>? = null

    override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Stack").append(')') }

    override fun fromJson(reader: JsonReader): Stack {
        var localConstructor: Constructor<Stack>? = constructorRef
        var id: Int? = null
        var purposes: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var name: String? = null
        var description: String? = null
        // Bit i stands for constructor parameter i; all bits start set and a bit is cleared once
        // its key is read, while bit 0, for id, is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields do not fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id, purposes or specialFeatures raises an error, while name
                    // and description accept null.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    purposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes",
                            "purposes", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    specialFeatures = intListAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE1 has only bits 1 to 4 cleared, so it means all four defaulted keys arrived. An
        // object holding just id and name leaves 0xFFFFFFF7, which takes the reflective path so
        // the other three parameters get Stack's defaults. The casts on purposes hold because a
        // bit is cleared only after a non-null value is stored, and a missing id throws on either
        // path.
        if (mask0 == 0xFFFFFFE1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Stack(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    purposes = purposes as List<Int>,
                    specialFeatures = specialFeatures as List<Int>,
                    name = name,
                    description = description
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            return (localConstructor ?: Stack::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, List::class.java, List::class.java,
                String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }).newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader), purposes, specialFeatures, name,
                    description, mask0, null)
        }
    }

    /**
     * Every key is written on each call, and name and description are passed on even when they are
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: Stack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("purposes")
        intListAdapter.toJson(writer, value_.purposes)
        writer.name("specialFeatures")
        intListAdapter.toJson(writer, value_.specialFeatures)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
