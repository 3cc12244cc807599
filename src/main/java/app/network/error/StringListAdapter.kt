/*
 * Moshi adapter that only decodes. It maps JSON null to null, an array to one entry per element,
 * and any other value to a one-entry StringList.
 */
package app.network.error

import com.ixtenix.felis.core.networking.util.StringList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

// Reads either a single string or an array of strings into a StringList.
class StringListAdapter : JsonAdapter<StringList>() {
    override fun fromJson(reader: JsonReader): StringList? {
        val type = reader.peek()
        // The null token is consumed so the reader stays positioned on the next value.
        if (type === JsonReader.Token.NULL) {
            reader.skipValue()
            return null
        }
        val list = StringList()
        if (type === JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(reader.nextString())
            }
            reader.endArray()
        } else {
            // Moshi's nextString accepts numbers in string form but throws on objects or booleans.
            list.add(reader.nextString())
        }
        return list
    }

    override fun toJson(writer: JsonWriter, value: StringList?) {
        // Any attempt to encode a StringList with this adapter throws IllegalStateException.
        error("serializing is not supported")
    }
}
