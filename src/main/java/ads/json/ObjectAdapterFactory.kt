/*
 * Adds a Moshi factory that takes over decoding of values declared as Any, so JSON numbers keep an
 * integer type when they fit instead of Moshi's default Double. Strings and numbers are read here,
 * other tokens go to the next adapter for Any, and writing passes the value straight to the
 * writer.
 */
package ads.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.NUMBER
import com.squareup.moshi.JsonReader.Token.STRING
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class ObjectAdapterFactory : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi,
    ): JsonAdapter<*>? {
        // Returning null lets Moshi try the next factory, so only the exact Any type is handled
        // here.
        if (type != Any::class.java) return null

        // nextAdapter skips this factory, which keeps the delegate from resolving back to
        // ObjectAdapter and recursing forever.
        val delegate = moshi.nextAdapter<Any>(this, Any::class.java, annotations)

        return ObjectAdapter(delegate)
    }

    /**
     * Reads values as [Any]. A number is read as a Long if possible, else as a Double, and
     * otherwise it defaults to a BigDecimal.
     */
    private class ObjectAdapter(
        private val delegate: JsonAdapter<Any>,
    ) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            return when (reader.peek()) {
                STRING -> reader.nextString()

                NUMBER -> {
                    // Reading the number as text keeps its literal digits, so no precision is lost
                    // before a type is chosen.
                    val number = reader.nextString()

                    // For example, "42" gives 42L, while "9223372036854775808" overflows Long and
                    // falls through to a Double.
                    number.toLongOrNull()
                        ?: number.toDoubleOrNull()
                        ?: number.toBigDecimal()
                }

                else -> delegate.fromJson(reader)
            }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            // The delegate is not used for writing.
            writer.jsonValue(value)
        }
    }
}
