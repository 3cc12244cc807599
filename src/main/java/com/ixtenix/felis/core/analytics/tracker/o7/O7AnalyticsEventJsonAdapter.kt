/*
 * Converts O7AnalyticsEvent to and from a JSON object with short keys such as gid, eid and rts.
 * Delegate adapters for each value type are fetched from Moshi once, at construction, and shared
 * by fromJson and writeEvent. fromJson gathers fields into nullable locals and records in a
 * bitmask whether seqNum appeared. It then builds the event either through the primary constructor
 * or through a default-argument constructor that it finds by reflection and caches in
 * constructorRef. writeEvent emits every key in a fixed order, and immediate never appears in the
 * JSON.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class O7AnalyticsEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<O7AnalyticsEvent>() {
    /**
     * The order of these names is the contract with fromJson, because selectName returns the index
     * of a matched name and each branch of the when is keyed by that index; inserting a name
     * shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("seqNum", "gid", "eid", "rts", "p1",
        "p2", "p3", "p4", "p5", "data", "reportingId", "res", "appVersion", "sid", "usid", "wifi",
        "rtzo", "oDE")

    /**
     * Shared by sequenceNumber, network and timeZoneOffset; a JSON null read through it is
     * rejected by the caller, not stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "sequenceNumber")

    /**
     * Used only for the required groupId, eventId and appVersion, while the optional strings go
     * through nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "groupId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timeStamp")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "param1")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sessionId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isOnDemand")

    /**
     * Volatile so that a constructor looked up on one thread is visible to others; if two threads
     * race, each may look it up once, and both results are usable.
     */
    @Volatile
    private var constructorRef: Constructor<O7AnalyticsEvent>? = null

    /**
     * The capacity matches the result exactly: "GeneratedJsonAdapter(" is 21 characters,
     * "O7AnalyticsEvent" is 16 and ")" is 1, giving 38.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("O7AnalyticsEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): O7AnalyticsEvent {
        var localConstructorRef = constructorRef
        // Starts at 0 rather than null, so the default-constructor path always has a non-null Int
        // to pass even when seqNum is absent.
        var sequenceNumber: Int? = 0
        var groupId: String? = null
        var eventId: String? = null
        var timeStamp: Long? = null
        var param1: String? = null
        var param2: String? = null
        var param3: Long? = null
        var param4: Long? = null
        var param5: String? = null
        var data: String? = null
        var reportingId: String? = null
        var elapsedTime: Long? = null
        var appVersion: String? = null
        var sessionId: Long? = null
        var engineSessionId: Long? = null
        var network: Int? = null
        var timeZoneOffset: Int? = null
        var isOnDemand: Boolean? = null
        // Bit 0 stands for sequenceNumber; a set bit tells the synthetic constructor to use that
        // parameter's default, and -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields in the input
                    // never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sequenceNumber = intAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("sequenceNumber", "seqNum", reader)

                    // Clears only bit 0 (-1 and 0xfffffffe gives -2), which marks sequenceNumber
                    // as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit JSON null for a required field throws here; a field that is simply
                // absent stays null and is reported as missing after the loop.
                1 -> groupId = stringAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("groupId", "gid", reader)

                2 -> eventId = stringAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("eventId", "eid", reader)

                // Optional fields accept JSON null and stay null when the key is absent.
                3 -> timeStamp = nullableLongAdapter.fromJson(reader)
                4 -> param1 = nullableStringAdapter.fromJson(reader)
                5 -> param2 = nullableStringAdapter.fromJson(reader)
                6 -> param3 = nullableLongAdapter.fromJson(reader)
                7 -> param4 = nullableLongAdapter.fromJson(reader)
                8 -> param5 = nullableStringAdapter.fromJson(reader)
                9 -> data = nullableStringAdapter.fromJson(reader)
                10 -> reportingId = nullableStringAdapter.fromJson(reader)
                11 -> elapsedTime = nullableLongAdapter.fromJson(reader)
                12 -> appVersion = stringAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("appVersion", "appVersion", reader)

                13 -> sessionId = longAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("sessionId", "sid", reader)

                14 -> engineSessionId = nullableLongAdapter.fromJson(reader)
                15 -> network = intAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("network", "wifi", reader)

                16 -> timeZoneOffset = intAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("timeZoneOffset", "rtzo", reader)

                17 -> isOnDemand = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // When sequenceNumber was read, the primary constructor is used; otherwise the
        // defaulting constructor fills in the missing values according to the mask.
        return if (mask0 == 0xfffffffe.toInt()) {
            // The primary constructor is called without immediate, so it takes its default of
            // false.
            O7AnalyticsEvent(sequenceNumber!!, groupId
                  ?: throw Util.missingProperty("groupId", "gid", reader), eventId
                  ?: throw Util.missingProperty("eventId", "eid", reader), timeStamp,
                  param1, param2, param3, param4, param5, data, reportingId, elapsedTime, appVersion
                  ?: throw Util.missingProperty("appVersion", "appVersion", reader), sessionId
                  ?: throw Util.missingProperty("sessionId", "sid", reader),
                  engineSessionId, network ?: throw Util.missingProperty("network", "wifi", reader),
                  timeZoneOffset ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
                  isOnDemand)
        }
        else {
            // Re-read the cached field, since it may have been filled in after the local copy was
            // taken at the top of the method.
            localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // The synthetic constructor takes all 19 declared parameters, then the int mask,
                // then the marker; its parameter types must match the property types exactly, or
                // getDeclaredConstructor throws NoSuchMethodException.
                constructorRef =
                    O7AnalyticsEvent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                  String::class.java, String::class.java, Long::class.javaObjectType,
                  String::class.java, String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                  String::class.java, String::class.java, String::class.java,
                  Long::class.javaObjectType, String::class.java, Long::class.javaPrimitiveType,
                  Long::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).apply {

                    localConstructorRef = this
                }

            }

            // The trailing arguments are immediate as false, the mask and a null marker. With
            // mask0 at -1 every default bit is set, so the constructor ignores the 0 passed for
            // sequenceNumber and the false for immediate and applies their declared defaults.
            localConstructorRef!!.newInstance(sequenceNumber, groupId
                  ?: throw Util.missingProperty("groupId", "gid", reader), eventId
                  ?: throw Util.missingProperty("eventId", "eid", reader), timeStamp,
                  param1, param2, param3, param4, param5, data, reportingId, elapsedTime, appVersion
                  ?: throw Util.missingProperty("appVersion", "appVersion", reader), sessionId
                  ?: throw Util.missingProperty("sessionId", "sid", reader), engineSessionId,
                  network ?: throw Util.missingProperty("network", "wifi", reader), timeZoneOffset
                  ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
                  isOnDemand, false, mask0, null)
        }
    }

    /**
     * Delegates to writeEvent, which is public so callers can write an event without going through
     * the JsonAdapter API.
     */
    override fun toJson(writer: JsonWriter, value_: O7AnalyticsEvent?) {
        writeEvent(writer, value_)
    }

    fun writeEvent(writer: JsonWriter, event: O7AnalyticsEvent?) {
        // Rejects null instead of writing JSON null; callers that need to handle null must wrap
        // the adapter with nullSafe().
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // sequenceNumber is written, so a parsed copy of this output takes the primary-constructor
        // path and keeps the same key.
        writer.name("seqNum")
        intAdapter.toJson(writer, event.sequenceNumber)
        writer.name("gid")
        stringAdapter.toJson(writer, event.groupId)
        writer.name("eid")
        stringAdapter.toJson(writer, event.eventId)
        writer.name("rts")
        // Null values go through the writer's null handling, so whether the name appears for them
        // depends on the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, event.timeStamp)
        writer.name("p1")
        nullableStringAdapter.toJson(writer, event.param1)
        writer.name("p2")
        nullableStringAdapter.toJson(writer, event.param2)
        writer.name("p3")
        nullableLongAdapter.toJson(writer, event.param3)
        writer.name("p4")
        nullableLongAdapter.toJson(writer, event.param4)
        writer.name("p5")
        nullableStringAdapter.toJson(writer, event.param5)
        writer.name("data")
        nullableStringAdapter.toJson(writer, event.data)
        writer.name("reportingId")
        nullableStringAdapter.toJson(writer, event.reportingId)
        writer.name("res")
        nullableLongAdapter.toJson(writer, event.elapsedTime)
        writer.name("appVersion")
        stringAdapter.toJson(writer, event.appVersion)
        writer.name("sid")
        longAdapter.toJson(writer, event.sessionId)
        writer.name("usid")
        nullableLongAdapter.toJson(writer, event.engineSessionId)
        writer.name("wifi")
        intAdapter.toJson(writer, event.network)
        writer.name("rtzo")
        intAdapter.toJson(writer, event.timeZoneOffset)
        writer.name("oDE")
        nullableBooleanAdapter.toJson(writer, event.isOnDemand)
        // immediate is never written, so after a round trip through this adapter it is always
        // false.
        writer.endObject()
    }
}
