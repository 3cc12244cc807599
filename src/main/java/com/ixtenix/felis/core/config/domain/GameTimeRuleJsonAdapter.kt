/*
 * Reads and writes GameTimeRule objects as JSON objects with the keys date, maxInGameTimeMinutes
 * and playIntervals, using one Moshi adapter per property. fromJson walks the object key by key
 * and keeps the last value seen for each key. It builds the rule only after the closing brace, so
 * date and playIntervals must both appear. toJson always writes the three names in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GameTimeRuleJsonAdapter(moshi: Moshi) : JsonAdapter<GameTimeRule>() {
    /**
     * Index order here is the order of the when branches in fromJson; selectName returns 0, 1 or
     * 2, or -1 for a name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "maxInGameTimeMinutes", "playIntervals")

    private val dateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "date")

    private val maxInGameTimeMinutesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "maxInGameTimeMinutes")

    private val nullableListOfPlayIntervalAdapter: JsonAdapter<List<PlayInterval>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, PlayInterval::class.java),
        emptySet(), "playIntervals")

    /**
     * A key given twice overwrites the earlier value, and maxInGameTimeMinutes stays null whether
     * its key is absent or holds null.
     */
    override fun fromJson(reader: JsonReader): GameTimeRule {
        var date: Long? = null

        var maxInGameTimeMinutes: Int? = null

        var playIntervals: List<PlayInterval>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)

                1 -> maxInGameTimeMinutes = maxInGameTimeMinutesAdapter.fromJson(reader)

                // An explicit null for date or playIntervals fails here with unexpectedNull, while
                // an absent key fails later with missingProperty.
                2 -> playIntervals = nullableListOfPlayIntervalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playIntervals", "playIntervals",
                    reader)

                -1 -> {
                    // Unknown name, skip it together with its value

                    reader.skipName()

                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GameTimeRule(date = date ?: throw Util.missingProperty("date", "date", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes,
            playIntervals = playIntervals ?: throw Util.missingProperty("playIntervals", "playIntervals",
                reader))
    }

    /**
     * Writes the keys in the same order as options, and passes maxInGameTimeMinutes to its adapter
     * even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: GameTimeRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("date")

        dateAdapter.toJson(writer, value.date)

        writer.name("maxInGameTimeMinutes")

        maxInGameTimeMinutesAdapter.toJson(writer, value.maxInGameTimeMinutes)

        writer.name("playIntervals")

        nullableListOfPlayIntervalAdapter.toJson(writer, value.playIntervals)

        writer.endObject()

    }

    override fun toString(): String {

        return "GeneratedJsonAdapter(GameTimeRule)"
    }
}
