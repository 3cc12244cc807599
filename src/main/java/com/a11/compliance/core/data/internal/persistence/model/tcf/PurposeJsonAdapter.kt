/*
 * Converts Purpose to and from JSON using the keys id, name, description and illustrations.
 * fromJson reads each key through an adapter for its type and clears one mask bit for each of the
 * two defaulted parameters it sees. If both were present, it calls the plain constructor.
 * Otherwise it passes the values and the mask to a cached reflective constructor, so Purpose's own
 * defaults fill the gaps. toJson writes all four keys in a fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PurposeJsonAdapter(moshi: Moshi) : JsonAdapter<Purpose>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "illustrations")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Its results are kept even when null, whereas a null from stringAdapter makes fromJson throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "illustrations",
    )

    @Volatile
    private var constructor: Constructor<Purpose>? = null

    override fun fromJson(reader: JsonReader): Purpose {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var illustrations: List<String>? = null
        // Cleared bits mark parameters read from JSON; set bits use the constructor's defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader) }
                // description may be read as null yet still counts as present, clearing bit 2: -1
                // becomes -5.
                2 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> {
                    illustrations = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("illustrations", "illustrations", reader)
                    // Bit 3 is illustrations; with both keys seen, -5 and 0xFFFFFFF7 gives -13.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // A mask of -13 means both defaulted keys were present, so the cast applies to an
        // illustrations value already checked as non-null.
        if (mask == -13) {
            return Purpose(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                illustrations = illustrations as List<String>,
            )
        }

        val ctor = constructor
            ?: Purpose::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructor = it }

        // Example: if only id and name are present, mask stays -1, so the constructor substitutes
        // null for description and an empty list for illustrations. If description is also
        // present, mask is -5 and only illustrations takes its default.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            description,
            illustrations,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Purpose?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("illustrations")
        listOfStringAdapter.toJson(writer, value_.illustrations)
        writer.endObject()
    }

    /**
     * 29 is the exact length of GeneratedJsonAdapter(Purpose).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Purpose").append(')')
    }
}
