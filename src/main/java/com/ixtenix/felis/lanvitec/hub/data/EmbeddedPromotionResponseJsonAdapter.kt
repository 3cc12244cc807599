/*
 * Parses and writes EmbeddedPromotionResponse through Moshi. fromJson reads keys into nullable
 * locals, skips unknown keys, and builds the response only after the object closes. Both
 * properties are required: a JSON null throws unexpectedNull, while a missing key throws
 * missingProperty. Because the config is typed Any, it comes back in Moshi's generic form of maps,
 * lists, strings, numbers or booleans.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EmbeddedPromotionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EmbeddedPromotionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showCloseButtonAfter",
        "embeddedAdConfig",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        kotlin.Int::class.java,
        kotlin.collections.emptySet(),
        "showCloseButtonAfter",
    )

    /**
     * Moshi's adapter for Any reads JSON objects as maps, arrays as lists and numbers as Doubles,
     * and when writing it picks an adapter from the value's runtime class.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(
        kotlin.Any::class.java,
        kotlin.collections.emptySet(),
        "embeddedAdConfig",
    )

    override fun fromJson(reader: JsonReader): EmbeddedPromotionResponse {
        return reader.run {
            // Null here means the key has not been seen yet; unlike the payload adapter, this
            // adapter has no defaults to fill in.
            var showCloseButtonAfter: Int? = null
            var embeddedAdConfig: Any? = null
            beginObject()
            // When a key appears more than once, the later value overwrites the earlier one.
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        showCloseButtonAfter = intAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull(
                                "showCloseButtonAfter",
                                "showCloseButtonAfter",
                                this,
                            )
                    }

                    1 -> {
                        embeddedAdConfig = anyAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull(
                                "embeddedAdConfig",
                                "embeddedAdConfig",
                                this,
                            )
                    }
                }
            }
            endObject()
            // Missing keys are only detected here, after endObject, so the whole object has been
            // read before either property throws.
            EmbeddedPromotionResponse(
                showCloseButtonAfter = showCloseButtonAfter
                    ?: throw Util.missingProperty(
                        "showCloseButtonAfter",
                        "showCloseButtonAfter",
                        this,
                    ),
                embeddedAdConfig = embeddedAdConfig
                    ?: throw Util.missingProperty("embeddedAdConfig", "embeddedAdConfig", this),
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmbeddedPromotionResponse?) {
        if (value_ == null) {
            // Same rule as the payload adapter: wrap this adapter with nullSafe() to write
            // nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("showCloseButtonAfter")
            intAdapter.toJson(this, value_.showCloseButtonAfter)
            name("embeddedAdConfig")
            anyAdapter.toJson(this, value_.embeddedAdConfig)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"EmbeddedPromotionResponse"})"
    }
}
