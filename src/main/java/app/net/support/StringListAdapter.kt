/*
 * Reads a JSON value that may hold either a single string or an array of strings into a
 * StringList; writing is refused.
 */
package app.net.support

import com.ixtenix.felis.core.networking.util.StringList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException

/**
 * A [JsonAdapter] for [StringList].
 *
 * This only supports deserializing.
 */
class StringListAdapter : JsonAdapter<StringList>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StringList? {
        val token = reader.peek()
        if (token == JsonReader.Token.NULL) {
            // The null token must be consumed so that the reader moves past it.
            reader.nextNull<Any>()
            return null
        }
        val result = StringList()
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray()
            while (reader.hasNext())
                result.add(reader.nextString())
            reader.endArray()
        } else {
            // A lone value becomes a one-element list, for example "a" is read as [a].
            result.add(reader.nextString())
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: StringList?) {
        throw IllegalStateException("serializing is not supported")
    }
}
