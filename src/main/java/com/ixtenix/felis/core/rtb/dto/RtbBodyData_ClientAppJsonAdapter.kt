/*
 * Converts RtbBodyData.ClientApp to and from a JSON object keyed id, name, bundle, ver and
 * publisher. Every property here is handled as non-null. A key present with a JSON null aborts
 * decoding through Util.unexpectedNull. An absent key only leaves its bit set in mask0, so the
 * Kotlin defaults constructor, looked up once and cached, supplies a value. The nested publisher
 * object is decoded by Moshi's adapter for Publisher, and toJson writes all five keys back.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbBodyData_ClientAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbBodyData.ClientApp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "bundle", "ver",
        "publisher")

    /**
     * Typed non-null and shared by all four string keys. A null it returns is rejected by the
     * checks in fromJson rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val publisherAdapter: JsonAdapter<RtbBodyData.ClientApp.Publisher> =
        moshi.adapter(RtbBodyData.ClientApp.Publisher::class.java, emptySet(), "publisher")

    @Volatile
    private var constructorCache: Constructor<RtbBodyData.ClientApp>? = null

    override fun fromJson(reader: JsonReader): RtbBodyData.ClientApp {
        var id: String? = null
        var name: String? = null
        var bundle: String? = null
        var ver: String? = null
        var publisher: RtbBodyData.ClientApp.Publisher? = null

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
                    id = stringAdapter.fromJson(reader)
                    // A JSON null for id throws a JsonDataException naming both the property and
                    // the JSON key, and bit 0 is not cleared.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    } else {
                        mask0 = mask0 and 0x1.inv()
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    } else {
                        mask0 = mask0 and 0x2.inv()
                    }
                }
                2 -> {
                    bundle = stringAdapter.fromJson(reader)
                    if (bundle == null) {
                        throw Util.unexpectedNull("bundle", "bundle", reader)
                    } else {
                        mask0 = mask0 and 0x4.inv()
                    }
                }
                3 -> {
                    ver = stringAdapter.fromJson(reader)
                    if (ver == null) {
                        throw Util.unexpectedNull("ver", "ver", reader)
                    } else {
                        mask0 = mask0 and 0x8.inv()
                    }
                }
                4 -> {
                    // publisher is a nested object decoded by its own adapter, and a null is
                    // rejected the same way as the strings.
                    publisher = publisherAdapter.fromJson(reader)
                    if (publisher == null) {
                        throw Util.unexpectedNull("publisher", "publisher", reader)
                    } else {
                        mask0 = mask0 and 0x10.inv()
                    }
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared: all five keys were read and none was null, which is
        // what makes the !! assertions below hold. A body missing only ver clears 0x1, 0x2, 0x4
        // and 0x10, giving -24, and the defaults path runs.
        if (mask0 == -32) {
            return RtbBodyData.ClientApp(
                id!!,
                name!!,
                bundle!!,
                ver!!,
                publisher!!
            )
        } else {
            // Resolved reflectively on the first miss and stored in constructorCache. Its
            // parameters are the five properties, the int mask and DefaultConstructorMarker, and
            // they must track the primary constructor.
            val localConstructor: Constructor<RtbBodyData.ClientApp> = this.constructorCache ?:
                RtbBodyData.ClientApp::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                RtbBodyData.ClientApp.Publisher::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorCache = it
            }
            // Absent properties are passed as null and replaced by their defaults, because their
            // bits remain set in mask0.
            return localConstructor.newInstance(
                id,
                name,
                bundle,
                ver,
                publisher,
                mask0,
                null
            )
        }
    }

    /**
     * A null ClientApp throws rather than being written as JSON null. Otherwise the five keys are
     * written in order, with publisher nested through its adapter.
     */
    override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("bundle")
        stringAdapter.toJson(writer, value_.bundle)
        writer.name("ver")
        stringAdapter.toJson(writer, value_.ver)
        writer.name("publisher")
        publisherAdapter.toJson(writer, value_.publisher)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientApp)"
    }
}
