/*
 * Reads and writes BannerData as a JSON object, passing each field to a Moshi adapter built once
 * per adapter instance. fromJson collects values and clears one bit in mask0 for each known key it
 * sees. It then builds the result through the primary constructor when all six keys appeared, or
 * through Kotlin's defaults constructor, looked up by reflection and cached, so absent keys take
 * the class defaults. toJson writes the six names in a fixed order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerData>() {
    /**
     * The option indexes 0 to 5 match the branches in fromJson, so reordering these names changes
     * which field each key fills.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("battr", "w", "h", "pos", "format", "api")

    private val blockedCreativeAttributesAdapter: JsonAdapter<List<Int>?> =
        moshi
            .adapter(
                Types.newParameterizedType(
                    MutableList::class.java,
                    Int::class.javaObjectType
                ),
                emptySet(),
                "blockedCreativeAttributes"
            )

    /**
     * Serves both width and height. It is the primitive int adapter, and a null result is turned
     * into unexpectedNull by the caller.
     */
    private val widthAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "width")

    private val positionOnScreenAdapter: JsonAdapter<Int?> =
        moshi
            .adapter(Int::class.javaObjectType, emptySet(), "positionOnScreen")

    private val formatAdapter: JsonAdapter<List<BannerFormat>?> =
        moshi
            .adapter(
                Types.newParameterizedType(
                    MutableList::class.java,
                    BannerFormat::class.java
                ),
                emptySet(),
                "format"
            )

    private val apiAdapter: JsonAdapter<IntArray?> =
        moshi.adapter(IntArray::class.java, emptySet(), "api")

    /**
     * Volatile so a constructor cached by one thread is seen by others. Threads that race here
     * each repeat the same lookup and store an equal value.
     */
    @Volatile
    private var constructorCache: Constructor<BannerData>? = null

    override fun fromJson(reader: JsonReader): BannerData {
        var blockedCreativeAttributes: List<Int>? = null
        var width = 0
        var height = 0
        var positionOnScreen: Int? = null
        var format: List<BannerFormat>? = null
        var api: IntArray? = null

        // Starts with every bit set, and each seen key clears its bit: bit 0 for battr up to bit 5
        // for api. For example, seeing only w and h clears 0x02 and 0x04, leaving -7 (0xfffffff9).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    blockedCreativeAttributes = blockedCreativeAttributesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    width = widthAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("width", "w", reader)
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    height = widthAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("height", "h", reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    positionOnScreen = positionOnScreenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    format = formatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    api = apiAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                else -> {
                    // An unknown key makes selectName return no match, and skipping both the name
                    // and its value moves the reader to the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All six properties present: call the primary constructor directly
        return if (mask0 == 0xffffffc0.toInt()) {
            BannerData(
                blockedCreativeAttributes = blockedCreativeAttributes,
                width = width,
                height = height,
                positionOnScreen = positionOnScreen,
                format = format,
                api = api
            )
        } else {
            // Takes the six field types plus an int mask and the marker type. In the mask, each
            // set bit tells Kotlin to use that parameter's default instead of the passed value.
            // For example, if only pos is missing, bit 3 is set, so positionOnScreen comes out
            // null.
            val localConstructor: Constructor<BannerData> = constructorCache ?: BannerData::class
                .java.getDeclaredConstructor(
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    MutableList::class.java,
                    IntArray::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorCache = it }
            // mask0 goes in as the defaults mask, and null fills the marker parameter.
            localConstructor.newInstance(
                blockedCreativeAttributes,
                width,
                height,
                positionOnScreen,
                format,
                api,
                mask0,
                null
            )
        }
    }

    /**
     * A null BannerData throws here, so nullable values must go through nullSafe() before being
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: BannerData?) {
        if (value_ == null) {
            throw kotlin.NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("battr")
        blockedCreativeAttributesAdapter.toJson(writer, value_.blockedCreativeAttributes)
        writer.name("w")
        widthAdapter.toJson(writer, value_.width)
        writer.name("h")
        widthAdapter.toJson(writer, value_.height)
        writer.name("pos")
        positionOnScreenAdapter.toJson(writer, value_.positionOnScreen)
        writer.name("format")
        formatAdapter.toJson(writer, value_.format)
        writer.name("api")
        apiAdapter.toJson(writer, value_.api)
        writer.endObject()
    }

    /**
     * The capacity 32 only presizes the builder, and the text is always
     * GeneratedJsonAdapter(BannerData).
     */
    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(").append("BannerData").append(')').toString()
}
