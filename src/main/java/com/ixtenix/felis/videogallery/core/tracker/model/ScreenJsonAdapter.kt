/*
 * Converts Screen to and from JSON with Moshi. fromJson reads current and previous into locals and
 * skips unknown names. A bitmask of which of the two appeared decides between the plain
 * constructor and the reflective defaults constructor. elapsedTime is read separately and assigned
 * after construction, and toJson writes the three names in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ScreenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Screen>() {
    /**
     * Indices 0 to 2 select the branches in fromJson, so this order is fixed.
     */
    private val options = JsonReader.Options.of("current", "previous", "elapsedTime")

    private val screenAdapter = moshi.adapter<VideoGalleryTracker.Screen?>(VideoGalleryTracker.Screen::class.java, emptySet(), "current")

    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
        "elapsedTime")

    @Volatile
    private var constructorCache: Constructor<Screen>? = null

     override fun fromJson(reader: JsonReader): Screen {
        var current: VideoGalleryTracker.Screen? = null
        var previous: VideoGalleryTracker.Screen? = null
        var elapsedTime: Long? = null
        reader.beginObject()
        // Bit 1 marks current and bit 2 marks previous; a bit is cleared when that name is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    current = screenAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    previous = screenAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    // Unlike the screen fields, a JSON null here throws JsonDataException.
                    elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime",
                        "elapsedTime", reader)
                }
            }
        }
        reader.endObject()
        // Both bits cleared calls the constructor directly. With only current present, the mask is
        // 0xfffffffe, so previous takes its default through the reflective path.
        val result = if (mask0 == 0xfffffffc.toInt()) {
            Screen(current = current,previous = previous)
        } else {
            @Suppress("UNCHECKED_CAST")
            val objectsConstructor = this.constructorCache ?: Screen::
            class.java.getDeclaredConstructor(VideoGalleryTracker.Screen::class.java, VideoGalleryTracker.Screen::class.java, Int::
                class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it
            }!!
            // The trailing null is passed for the marker parameter of the defaults constructor.
            objectsConstructor.newInstance(current, previous, mask0, null)
        }
        // An absent elapsedTime leaves the value set during construction.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        screenAdapter.toJson(writer, value.current)
        writer.name("previous")
        screenAdapter.toJson(writer, value.previous)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    /**
     * The capacity 28 is the exact length of "GeneratedJsonAdapter(Screen)".
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Screen").append(')') }
}
