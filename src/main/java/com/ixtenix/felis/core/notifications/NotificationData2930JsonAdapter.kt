/*
 * Moshi adapter that reads and writes NotificationData2930's eleven properties by key name.
 * fromJson records in a bit mask which keys arrived. When all eleven are present it calls the
 * primary constructor; otherwise it calls Kotlin's default-arguments constructor through
 * reflection, so absent properties take their declared defaults. That constructor is looked up
 * once and cached in a volatile field shared by all calls.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NotificationData2930JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NotificationData2930>() {
    /**
     * The index of each name is its case number in fromJson and the bit it clears in the mask, so
     * reordering this list means renumbering both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "title",
            "body",
            "fireTime",
            "expTs",
            "altId",
            "icon",
            "sound",
            "reward",
            "appLaunchedViaNotification",
            "notificationType",
        )

    /**
     * One adapter per value type is shared by every property of that type. The trailing name only
     * labels the lookup in Moshi's messages.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType,
            emptySet(),
            "id",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "fireTime",
        )

    /**
     * Cached default-arguments constructor. It is volatile so a value stored by one thread is seen
     * by later calls on others. Racing threads may each look it up and store one.
     */
    @Volatile
    private var constructorRef: Constructor<NotificationData2930>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NotificationData2930)"

    override fun fromJson(reader: JsonReader): NotificationData2930 {
        // Starts at 0 rather than null because it is passed for the primitive int parameter even
        // when the key is absent. Reflection cannot unbox null, and the mask makes the constructor
        // ignore this value.
        var id_: Int? = 0
        reader.beginObject()
        // All 32 bits start set. Each key read clears the bit at its options index, and a bit
        // still set tells the default-arguments constructor to use that parameter's default.
        var mask: Int = -1
        var title: String? = null
        var body: String? = null
        var fireTime: Long? = null
        var expTs: Long? = null
        var altId: String? = null
        var icon: String? = null
        var sound: String? = null
        var reward: String? = null
        var appLaunchedViaNotification: Long? = null
        var notificationType: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unread, so both the name and its value are
                    // skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null id is rejected because the property is non-nullable. A repeated key
                    // overwrites the earlier value, and its bit is already clear.
                    id_ =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    body = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    fireTime = longAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    expTs = longAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    altId = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    sound = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    reward = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    appLaunchedViaNotification = longAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    notificationType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // When all eleven keys were seen, bits 0 to 10 are clear, leaving 0xfffff800, so no
        // default is needed.
        if (mask == 0xfffff800.toInt()) {
            return NotificationData2930(
                id_!!,
                title,
                body,
                fireTime,
                expTs,
                altId,
                icon,
                sound,
                reward,
                appLaunchedViaNotification,
                notificationType,
            )
        } else {
            // Example: {"id":5,"title":"x"} clears bits 0 and 1, giving 0xfffffffc. Bits 2 to 10
            // stay set, so body through notificationType take their defaults.
            val localConstructor: Constructor<NotificationData2930>? = this.constructorRef
            // The parameters are the eleven properties in order, then the Int mask and the
            // DefaultConstructorMarker that Kotlin adds to its default-arguments constructor.
            val constructor = localConstructor ?: NotificationData2930::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            return constructor.newInstance(
                id_,
                title,
                body,
                fireTime,
                expTs,
                altId,
                icon,
                sound,
                reward,
                appLaunchedViaNotification,
                notificationType,
                mask,
                null,
            )
        }
    }

    /**
     * Every key is written, even for null properties. Whether a null then appears in the output
     * depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value: NotificationData2930?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("fireTime")
        longAdapter.toJson(writer, value.fireTime)
        writer.name("expTs")
        longAdapter.toJson(writer, value.expTs)
        writer.name("altId")
        stringAdapter.toJson(writer, value.altId)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("sound")
        stringAdapter.toJson(writer, value.sound)
        writer.name("reward")
        stringAdapter.toJson(writer, value.reward)
        writer.name("appLaunchedViaNotification")
        longAdapter.toJson(writer, value.appLaunchedViaNotification)
        writer.name("notificationType")
        stringAdapter.toJson(writer, value.notificationType)
        writer.endObject()
    }
}
