/*
 * Converts GameTimeRuleData to and from a JSON object with the keys "d", "mIGTM" and "pIs".
 * fromJson collects values into nullable locals in any key order. It then requires "d" and "pIs"
 * but lets "mIGTM" stay null. The interval list goes through the adapter Moshi supplies for
 * PlayIntervalData. toJson writes the three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class GameTimeRuleDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameTimeRuleData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("d",
	    "mIGTM",
	    "pIs")

    private val dateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "date")

    /**
     * The boxed Int type is requested, unlike the primitive Long for date, so a null minute limit
     * can be read and written.
     */
    private val maxInGameTimeMinutesAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "maxInGameTimeMinutes")

    private val playIntervalsAdapter: JsonAdapter<List<PlayIntervalData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayIntervalData::class.java), emptySet(),
        "playIntervals")

    override fun fromJson(reader: JsonReader): GameTimeRuleData {
        var date: Long? = null
        var maxInGameTimeMinutes: Int? = null
        var playIntervals: List<PlayIntervalData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "d", reader)
                }
                1 -> {
                    // No null check here: an explicit null and an absent key both leave the limit
                    // null, and the constructor accepts that.
                    maxInGameTimeMinutes = maxInGameTimeMinutesAdapter.fromJson(reader)
                }
                2 -> {
                    playIntervals = playIntervalsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("playIntervals", "pIs", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"d":5,"pIs":[]} yields date 5, a null limit and an empty interval list,
        // while leaving out "pIs" throws.
        return GameTimeRuleData(
            date = date ?: throw Util.missingProperty("date", "d", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes,
            playIntervals = playIntervals ?: throw Util.missingProperty("playIntervals", "pIs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GameTimeRuleData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("d")
        dateAdapter.toJson(writer, value.date)
        writer.name("mIGTM")
        // A null limit is passed to the adapter as it is. Whether the key is then written with
        // null depends on the writer's serializeNulls setting.
        maxInGameTimeMinutesAdapter.toJson(writer, value.maxInGameTimeMinutes)
        writer.name("pIs")
        playIntervalsAdapter.toJson(writer, value.playIntervals)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GameTimeRuleData").append(')')
    }
}
