/*
 * Reads and writes EmbeddedPromotionData.Payload as JSON through Moshi. fromJson walks the object
 * once, matches each key to its index in options, stores the value in a local, and clears that
 * key's bit in mask0. When all six keys were present it calls the primary constructor. Otherwise
 * it finds the synthetic default-arguments constructor by reflection, caches it in constructorRef,
 * and passes mask0 so Kotlin fills each absent field with its default. toJson writes all six
 * fields back under their JSON names.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EmbeddedPromotionData_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<EmbeddedPromotionData.Payload>() {
    /**
     * The position of each name here is what selectName returns, from 0 for actionType to 5 for
     * markup, and it must match the when branches and the mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "actionUrl",
        "imptrackers",
        "clicktrackers",
        "url",
        "markup",
    )

    private val nullableEmbeddedPromotionActionTypeAdapter: JsonAdapter<EmbeddedPromotionActionType?> =
        moshi.adapter(
            EmbeddedPromotionActionType::class.java,
            kotlin.collections.emptySet(),
            "actionType",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        kotlin.String::class.java,
        kotlin.collections.emptySet(),
        "actionUrl",
    )

    /**
     * Shared by both tracker lists, imptrackers and clicktrackers.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            kotlin.String::class.java,
        ),
        kotlin.collections.emptySet(),
        "impressionTrackers",
    )

    // Cached default-arguments constructor, looked up on first use
    @Volatile
    private var constructorRef: Constructor<EmbeddedPromotionData.Payload>? = null

    override fun fromJson(reader: JsonReader): EmbeddedPromotionData.Payload? {
        return reader.run {
            var actionType: EmbeddedPromotionActionType? = null
            var actionUrl: String? = null
            var impressionTrackers: List<String>? = null
            var clickTrackers: List<String>? = null
            var imageUrl: String? = null
            var markup: String? = null
            // mask0 starts with every bit set; bit n stands for parameter n and is cleared once
            // key n is read, so a set bit means use the default. Example: if only actionType and
            // url arrive, bits 0 and 4 are cleared, leaving 0xffffffee.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                // selectName returns the key's index in options, or -1 for a key not listed there.
                when (selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Extra keys from the server are skipped, so they never make parsing fail.
                        skipValue()
                    }

                    0 -> {
                        // A JSON null is accepted here and still clears bit 0, which matches the
                        // property's own null default.
                        actionType = nullableEmbeddedPromotionActionTypeAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }

                    1 -> {
                        // The five non-null fields throw through Util.unexpectedNull on a JSON
                        // null, naming both the Kotlin property and the JSON key.
                        actionUrl = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("actionUrl", "actionUrl", this)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }

                    2 -> {
                        impressionTrackers = listOfStringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull(
                                "impressionTrackers", "imptrackers", this
                            )
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }

                    3 -> {
                        clickTrackers = listOfStringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("clickTrackers", "clicktrackers", this)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }

                    4 -> {
                        imageUrl = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("imageUrl", "url", this)
                        mask0 = mask0 and 0xffffffef.toInt()
                    }

                    5 -> {
                        markup = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("markup", "markup", this)
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }
                }
            }
            endObject()
            // 0xffffffc0 has its low six bits clear, meaning all six keys appeared; each non-null
            // local was then either assigned or has already thrown, so the !! casts cannot fail.
            if (mask0 == 0xffffffc0.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                EmbeddedPromotionData.Payload(
                    actionType = actionType,
                    actionUrl = actionUrl!!,
                    impressionTrackers = impressionTrackers!!,
                    clickTrackers = clickTrackers!!,
                    imageUrl = imageUrl!!,
                    markup = markup!!,
                )
            } else {
                // The synthetic constructor takes the six values, the mask as an int and a marker
                // parameter. It is looked up once and kept in the volatile constructorRef, so two
                // threads racing here can at most look it up twice.
                @Suppress("UNCHECKED_CAST")
                val constructor: Constructor<EmbeddedPromotionData.Payload> =
                    this@EmbeddedPromotionData_PayloadJsonAdapter.constructorRef
                        ?: EmbeddedPromotionData.Payload::class.java.getDeclaredConstructor(
                            EmbeddedPromotionActionType::class.java,
                            kotlin.String::class.java,
                            List::class.java,
                            List::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).apply {
                            this@EmbeddedPromotionData_PayloadJsonAdapter.constructorRef = this
                        }
                // Absent fields are passed as null, and the set bits in mask0 tell the constructor
                // to put their defaults in place; for example, a missing url becomes an empty
                // imageUrl.
                constructor.newInstance(
                    actionType, actionUrl, impressionTrackers, clickTrackers,
                    imageUrl,
                    markup,
                    mask0,
                    null,
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmbeddedPromotionData.Payload?) {
        if (value_ == null) {
            // A null value is rejected; callers that need to write nulls must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            // Writes the fields in the same order and under the same JSON names as options, so the
            // output can be read back by fromJson.
            name("actionType")
            nullableEmbeddedPromotionActionTypeAdapter.toJson(this, value_.actionType)
            name("actionUrl")
            stringAdapter.toJson(this, value_.actionUrl)
            name("imptrackers")
            listOfStringAdapter.toJson(this, value_.impressionTrackers)
            name("clicktrackers")
            listOfStringAdapter.toJson(this, value_.clickTrackers)
            name("url")
            stringAdapter.toJson(this, value_.imageUrl)
            name("markup")
            stringAdapter.toJson(this, value_.markup)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"EmbeddedPromotionData.Payload"})"
    }
}
