/*
 * Converts NotificationData to and from JSON with Moshi. fromJson matches each key against a fixed
 * option list by index and clears one bit in a mask for every defaulted constructor parameter it
 * reads. If every such bit is cleared, it calls the constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor and passes the mask, so the missing fields take their
 * declared defaults; that constructor is looked up once and cached. toJson writes all eight fields
 * in a fixed order.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class NotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationData>() {
    /**
     * The position of each name here is the index selectName returns, so the order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "fireTime", "playSound", "internalId", "title", "icon", "appLaunchedViaNotification")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(java.lang.Long::class.java, emptySet(), "fireTime")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "playSound")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "internalId")
    /**
     * Holds the reflective defaults constructor after the first lookup; volatile makes a cached
     * reference written by one thread visible to others.
     */
    @Volatile private var constructorRef: Constructor<NotificationData>? = null
    override fun fromJson(reader: JsonReader): NotificationData {
        reader.beginObject()
        var id: String? = null
        var text: String? = null
        var fireTime: Long? = null
        var playSound: Boolean? = null
        // A placeholder only: if the key is absent, bit 0x10 stays set and the defaults
        // constructor uses the declared default instead.
        var internalId: Int? = 0
        var title: String? = null
        var icon: String? = null
        var appLaunchedViaNotification: Long? = null
        // Starts with all bits set; each bit from 0x1 to 0x80 matches one parameter in declaration
        // order and is cleared when its key is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in the options are skipped together with their values, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    text = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    fireTime = longAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    // playSound has no default, so its bit 0x8 is never cleared, and an explicit
                    // JSON null is rejected here.
                    playSound = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playSound", "playSound", reader)
                }

                4 -> {
                    internalId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("internalId", "internalId", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    appLaunchedViaNotification = longAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF08 means every defaulted bit is cleared and only playSound's bit remains. If
        // "icon" is missing, for example, the mask ends as 0xFFFFFF48 and takes the reflective
        // path.
        if (mask == 0xFFFFFF08.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return NotificationData(
                    id = id,
                    text = text,
                    fireTime = fireTime,
                    playSound = playSound ?: throw Util.missingProperty("playSound", "playSound", reader),
                    internalId = internalId!!,
                    title = title,
                    icon = icon,
                    appLaunchedViaNotification = appLaunchedViaNotification
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<NotificationData> = constructorRef ?: NotificationData::class.java.getDeclaredConstructor(String::class.java, String::class.java, java.lang.Long::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, java.lang.Long::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The trailing mask tells the synthetic constructor which arguments to replace with
            // defaults, and the null fills the marker parameter.
            return localConstructor.newInstance(id,
                    text,
                    fireTime,
                    playSound ?: throw Util.missingProperty("playSound", "playSound", reader),
                    internalId,
                    title,
                    icon,
                    appLaunchedViaNotification,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: NotificationData?) {
        if (value_ == null) {
            // Null values must be handled by wrapping this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("fireTime")
        longAdapter.toJson(writer, value_.fireTime)
        writer.name("playSound")
        booleanAdapter.toJson(writer, value_.playSound)
        writer.name("internalId")
        intAdapter.toJson(writer, value_.internalId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("appLaunchedViaNotification")
        longAdapter.toJson(writer, value_.appLaunchedViaNotification)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NotificationData").append(')')
    }
}
