/*
 * Converts a HubConfigResponse to and from a JSON object with two required keys: a boolean
 * showAdLabel and a hubConfig list whose elements are of any type. fromJson reads keys in any
 * order and hands each value to its own delegate adapter. It ignores unknown keys and builds the
 * result only after the object is closed. toJson always writes both keys in the same fixed order.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [HubConfigResponse].
 */
internal class HubConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HubConfigResponse>() {

    /**
     * The order of these names sets the indexes 0 and 1 that the branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showAdLabel",
        "hubConfig",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "showAdLabel",
    )

    /**
     * Elements are typed Any, so each element takes whatever shape Moshi's Object adapter gives
     * it.
     */
    private val hubConfigAdapter: JsonAdapter<List<Any>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Any::class.java),
        emptySet(),
        "hubConfig",
    )

    public override fun fromJson(reader: JsonReader): HubConfigResponse {
        var showAdLabel: Boolean? = null
        var hubConfig: List<Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once here, unlike an absent key, which fails only
                // after the whole object is read.
                0 -> showAdLabel = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showAdLabel", "showAdLabel", reader)
                1 -> hubConfig = hubConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hubConfig", "hubConfig", reader)
                -1 -> {
                    // On a key that isn't in options, selectName returns -1 without consuming it,
                    // so the name and its value must both be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because required keys are checked only here, a repeated key keeps its last value, and
        // {"showAdLabel":true} fails with hubConfig reported as missing.
        return HubConfigResponse(
            showAdLabel = showAdLabel ?: throw Util.missingProperty("showAdLabel", "showAdLabel", reader),
            hubConfig = hubConfig ?: throw Util.missingProperty("hubConfig", "hubConfig", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HubConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showAdLabel")
        booleanAdapter.toJson(writer, value_.showAdLabel)
        writer.name("hubConfig")
        hubConfigAdapter.toJson(writer, value_.hubConfig)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(HubConfigResponse)"
}
