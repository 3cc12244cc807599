/*
 * Reads and writes EvaluatorInfo as an object with a required "id" and an optional "p" map of
 * strings. Only "p" has a default, so only its bit in the mask is tracked. When "p" was read the
 * primary constructor is called; otherwise a cached reflective defaults constructor fills in the
 * default.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluatorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluatorInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "p")

    private val idAdapter: JsonAdapter<Evaluators> = moshi.adapter(Evaluators::class.java, emptySet(), "id")

    private val parametersAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),"parameters")

    @Volatile
    private var cachedConstructor: Constructor<EvaluatorInfo>? = null

    override fun toString(): String = StringBuilder(35).apply {
        append("GeneratedJsonAdapter(").append("EvaluatorInfo").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): EvaluatorInfo {
        reader.run {
            beginObject()
            var id: Evaluators? = null
            var parameters: Map<String, String>? = null
            // Bit 1 stands for "p"; reading "p", even as JSON null, clears it and leaves the mask
            // at -3.
            var mask: Int = -1
            while (reader.hasNext()) {
                when (reader.selectName(options)) {

                    0 -> {
                        // id clears no mask bit because it has no default. A JSON null here throws
                        // at once, while a missing "id" throws missingProperty after the loop.
                        id = (idAdapter.fromJson(this) ?: throw Util.unexpectedNull("id", "id", reader))
                    }

                    1 -> {
                        parameters = parametersAdapter.fromJson(this)
                        mask = mask and 2.inv()
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // -3 means "p" was present, so its value, possibly null, is passed directly. For an
            // object holding only "id" the mask stays -1 and the next branch runs.
            if (mask == -3) {
                return EvaluatorInfo(id = id ?: throw Util.missingProperty("id", "id", reader), parameters = parameters)
            } else {
                val localConstructor = cachedConstructor ?: EvaluatorInfo::class.java.getDeclaredConstructor(
                    Evaluators::class.java,
                    Map::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    cachedConstructor = it
                }
                // The set mask bit makes this constructor use the default for parameters, and the
                // trailing null fills the marker parameter.
                return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    parameters,
                    mask,
                    null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvaluatorInfo?) {
        writer.run {
            value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("id")
            idAdapter.toJson(writer, value_.id)
            name("p")
            parametersAdapter.toJson(writer, value_.parameters)
            endObject()
        }
    }
}
