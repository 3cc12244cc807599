/*
 * Converts LayoutSetting objects to and from JSON objects with Moshi, using the short keys uT, pP
 * and mPs. The constructor obtains one delegate adapter per property from the given Moshi.
 * fromJson collects values in any key order and skips unknown keys. It requires uT and pP to be
 * present and non-null, while mPs stays optional. toJson writes the three keys in fixed order and
 * refuses a null LayoutSetting.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class LayoutSettingJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutSetting>() {
    /**
     * Branch numbers in fromJson are positions in this list: "uT" is 0, "pP" is 1 and "mPs" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uT", "pP", "mPs")

    private val unitTypeAdapter: JsonAdapter<LayoutUnitType> =
            moshi.adapter(LayoutUnitType::class.java, emptySet(), "unitType")

    private val priorityPlanAdapter: JsonAdapter<List<PriorityPlan>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PriorityPlan::class.java),
            emptySet(), "priorityPlan")

    /**
     * The boxed javaObjectType is requested so this adapter can return null for a JSON null, which
     * the nullable maxPositions needs.
     */
    private val maxPositionsAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "maxPositions")

    override fun fromJson(reader: JsonReader): LayoutSetting {
        var unitType: LayoutUnitType? = null
        var priorityPlan: List<PriorityPlan>? = null
        var maxPositions: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed so the loop stays aligned
                    // with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    unitType = unitTypeAdapter.fromJson(reader) ?: throw unexpectedNull("unitType",
                            "uT", reader)
                }
                1 -> {
                    priorityPlan = priorityPlanAdapter.fromJson(reader) ?: throw
                            unexpectedNull("priorityPlan", "pP", reader)
                }
                2 -> {
                    // Unlike the other branches, a JSON null is accepted here, so an explicit null
                    // and an absent key both leave maxPositions null and cannot be told apart.
                    maxPositions = maxPositionsAdapter.fromJson(reader)
                }
                else -> {
                }
            }
        }

        reader.endObject()

        // The error reports both the property name and the JSON key, for example unitType with uT;
        // uT is checked before pP.
        return LayoutSetting(
                unitType ?: throw missingProperty("unitType", "uT", reader),
                priorityPlan ?: throw missingProperty("priorityPlan", "pP", reader),
                maxPositions
        )
    }

    override fun toJson(writer: JsonWriter, value: LayoutSetting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        writer.beginObject()
        writer.name("uT")
        unitTypeAdapter.toJson(writer, value.unitType)
        writer.name("pP")
        priorityPlanAdapter.toJson(writer, value.priorityPlan)
        writer.name("mPs")
        // When maxPositions is null a null value follows the mPs name, and whether the key appears
        // in the output depends on the writer's serializeNulls setting.
        maxPositionsAdapter.toJson(writer, value.maxPositions)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact result length: 21 prefix characters, 13 for "LayoutSetting"
        // and 1 for the closing parenthesis.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("LayoutSetting")
                .append(')').toString()
    }
}
