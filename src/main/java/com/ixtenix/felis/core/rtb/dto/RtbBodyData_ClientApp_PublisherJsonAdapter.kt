/*
 * Converts RtbBodyData.ClientApp.Publisher, a two-string object keyed domain and name, to and from
 * JSON. fromJson skips unknown keys, rejects an explicit null for either key, and tracks in mask0
 * which keys appeared. With both keys present it calls the constructor directly. Otherwise a
 * reflective defaults constructor, cached after its first lookup, fills in the missing property.
 * toJson writes both keys.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbBodyData_ClientApp_PublisherJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbBodyData.ClientApp.Publisher>() {
    private val options: JsonReader.Options = JsonReader.Options.of("domain", "name")

    /**
     * Serves both keys. The domain label only feeds Moshi's lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "domain")

    @Volatile
    private var constructorCache: Constructor<RtbBodyData.ClientApp.Publisher>? = null

    override fun fromJson(reader: JsonReader): RtbBodyData.ClientApp.Publisher {
        var domain: String? = null
        var name: String? = null

        // A cleared bit marks a property read from JSON; set bits get the constructor's defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    domain = stringAdapter.fromJson(reader)
                    // A null domain throws a JsonDataException naming the key before any object is
                    // built.
                    if (domain == null) {
                        throw Util.unexpectedNull("domain", "domain", reader)
                    } else {
                        mask0 = mask0 and 0x1.inv()
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    // A null name is rejected in the same way, so a decoded Publisher never
                    // carries a null read from JSON.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    } else {
                        mask0 = mask0 and 0x2.inv()
                    }
                }
            }
        }
        reader.endObject()
        // -4 means both 0x1 and 0x2 were cleared. JSON {"name":"x"} clears only 0x2, leaving -3,
        // so domain falls back to its default through the constructor below.
        if (mask0 == -4) {
            return RtbBodyData.ClientApp.Publisher(
                domain!!,
                name!!
            )
        } else {
            // The first miss looks up the synthetic constructor taking both strings, the mask and
            // the marker, then caches it for later calls.
            val localConstructor: Constructor<RtbBodyData.ClientApp.Publisher> =
                this.constructorCache ?: RtbBodyData.ClientApp.Publisher::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorCache = it
                }
            // domain or name may still be null here. A set bit makes the constructor ignore that
            // argument and use the declared default.
            return localConstructor.newInstance(
                domain,
                name,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on null; wrap this adapter with nullSafe() to accept null values.
     */
    override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientApp.Publisher?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("domain")
        stringAdapter.toJson(writer, value_.domain)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientApp.Publisher)"
    }
}
