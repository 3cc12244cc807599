/*
 * Maps SliderAgeGateConfig to and from a JSON object with the single integer key "tId". Reading
 * rejects both a null value and an absent key with an exception, so every decoded instance has a
 * real typeId. Unknown keys are skipped, and writing emits only "tId".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SliderAgeGateConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SliderAgeGateConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tId")

    /**
     * The adapter is looked up for the primitive int type, because typeId is a non-null Int.
     */
    private val typeIdAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType,
      emptySet(), "typeId"
    )

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SliderAgeGateConfig").append(')') }

    public override fun fromJson(reader: JsonReader): SliderAgeGateConfig = reader.run {
        // A nullable local lets a missing key be told apart from a genuine zero. {} ends the loop
        // with null and fails at construction, while {"tId":0} yields typeId 0.
        var typeId: Int? = null
        beginObject()
        while (hasNext()) {
            when (this.selectName(options)) {
                0 -> typeId = typeIdAdapter.fromJson(this) ?: throw Util.unexpectedNull("typeId", "tId", this)
                -1 -> {
                    // Unknown keys and their values are discarded so that extra fields in the JSON
                    // do not break decoding.
                    this.skipName()
                    this.skipValue()
                    continue
                }
                else -> {
                }
            }
        }

        endObject()
        SliderAgeGateConfig(
            typeId = typeId ?: throw Util.missingProperty("typeId", "tId", this)
        )
    }

    /**
     * Throws on a null value. Wrap the adapter with nullSafe() to allow null.
     */
    public override fun toJson(writer: JsonWriter, value: SliderAgeGateConfig?): Unit {
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("tId")
            typeIdAdapter.toJson(this, value.typeId)
            endObject()
        }
    }
}
