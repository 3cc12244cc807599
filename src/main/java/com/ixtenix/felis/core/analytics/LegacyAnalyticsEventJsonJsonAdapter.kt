/*
 * Reads and writes LegacyAnalyticsEventJson with Moshi. fromJson matches each JSON key to an index
 * in options, reads its value with a typed adapter, and clears a bit in mask0 for every optional
 * field it sees. When all optional fields were present it calls the constructor directly;
 * otherwise it passes the mask to a reflected constructor so the class's default values fill the
 * absent fields. toJson writes the same twelve keys in the same order.
 */
package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegacyAnalyticsEventJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyAnalyticsEventJson>() {
    /**
     * Order matters: selectName returns the index of the matched name, which the when branches in
     * fromJson rely on; names match exactly, so "oDE" is case-sensitive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gid",
        "eid",
        "rts",
        "res",
        "usid",
        "data",
        "p1",
        "p2",
        "p3",
        "p4",
        "p5",
        "oDE"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gid")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "rts"
    )
    private val dataStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "data"
    )
    /**
     * Reads oDE as whatever JSON type it holds, so a string, boolean or number reaches the
     * parser's isTruthy check.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "ode")

    /**
     * Cached reflective constructor, volatile so other threads see it once set; two threads racing
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LegacyAnalyticsEventJson>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(LegacyAnalyticsEventJson)"
    }

    override fun fromJson(reader: JsonReader): LegacyAnalyticsEventJson {
        // Starts as all ones; bits 2 through 11 stand for the optional fields rts through oDE,
        // while bits 0 and 1 (gid, eid) are never cleared.
        var mask0 = -1
        var gId: String? = null
        var eId: String? = null
        var timeStampStr: Long? = null
        var elapsedNumStr: Long? = null
        var uid: Long? = null
        var data: String? = null
        var p1: String? = null
        var p2: String? = null
        var p3: Long? = null
        var p4: Long? = null
        var p5: String? = null
        var alwaysEnabled: Any? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    gId = stringAdapter.fromJson(reader)
                    if (gId == null) {
                        throw Util.unexpectedNull("gid", "gid", reader)
                    }
                }

                1 -> {
                    eId = stringAdapter.fromJson(reader)
                    if (eId == null) {
                        throw Util.unexpectedNull("eid", "eid", reader)
                    }
                }

                // Presence, not value, clears the bit: an explicit JSON null still counts as
                // present and overrides the default.
                2 -> {
                    timeStampStr = longAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    elapsedNumStr = longAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    uid = longAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    data = dataStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    p1 = dataStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    p2 = dataStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    p3 = longAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    p4 = longAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    p5 = dataStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    alwaysEnabled = anyAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
            }
        }

        reader.endObject()

        // -4093 is -1 with bits 2 to 11 cleared (4 + 8 + ... + 2048 = 4092), meaning every
        // optional key appeared and no defaults are needed.
        if (mask0 == -4093) {
            // gid and eid are checked again because a missing key leaves them null without any
            // earlier error.
            return LegacyAnalyticsEventJson(
                gid = gId ?: throw Util.missingProperty("gid", "gid", reader),
                eid = eId ?: throw Util.missingProperty("eid", "eid", reader),
                rts = timeStampStr,
                res = elapsedNumStr,
                usid = uid,
                data = data,
                p1 = p1,
                p2 = p2,
                p3 = p3,
                p4 = p4,
                p5 = p5,
                ode = alwaysEnabled,
            )
        } else {
            // The signature is the twelve properties followed by the Int mask and the marker
            // parameter Kotlin adds to constructors with default arguments.
            val constructor = constructorRef ?: LegacyAnalyticsEventJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // A set bit in mask0 makes that constructor use the declared default for that
            // position; the trailing null fills the marker slot.
            return constructor.newInstance(
                gId ?: throw Util.missingProperty("gid", "gid", reader),
                eId ?: throw Util.missingProperty("eid", "eid", reader),
                timeStampStr,
                elapsedNumStr,
                uid,
                data,
                p1,
                p2,
                p3,
                p4,
                p5,
                alwaysEnabled,
                mask0,
                null
            )
        }
    }

    /**
     * Writes each property under the same key fromJson reads; a null top-level value is rejected
     * instead of being written.
     */
    override fun toJson(writer: JsonWriter, value: LegacyAnalyticsEventJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gid")
        stringAdapter.toJson(writer, value.gid)
        writer.name("eid")
        stringAdapter.toJson(writer, value.eid)
        writer.name("rts")
        longAdapter.toJson(writer, value.rts)
        writer.name("res")
        longAdapter.toJson(writer, value.res)
        writer.name("usid")
        longAdapter.toJson(writer, value.usid)
        writer.name("data")
        dataStringAdapter.toJson(writer, value.data)
        writer.name("p1")
        dataStringAdapter.toJson(writer, value.p1)
        writer.name("p2")
        dataStringAdapter.toJson(writer, value.p2)
        writer.name("p3")
        longAdapter.toJson(writer, value.p3)
        writer.name("p4")
        longAdapter.toJson(writer, value.p4)
        writer.name("p5")
        dataStringAdapter.toJson(writer, value.p5)
        writer.name("oDE")
        anyAdapter.toJson(writer, value.ode)
        writer.endObject()
    }
}
