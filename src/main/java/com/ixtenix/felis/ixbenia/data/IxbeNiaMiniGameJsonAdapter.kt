/*
 * Reads and writes IxbeNiaMiniGame as a JSON object for Moshi. fromJson walks the keys once into
 * locals, clearing a mask bit for each defaulted flag it meets. It then builds the object with the
 * plain constructor when both flags were seen, or else with Kotlin's default-argument constructor,
 * found by reflection and cached in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Maps IxbeNiaMiniGame to JSON, with rewardData under the short key bRD. Unknown keys are
 * skipped, and a repeated key keeps its last value.
 */
class IxbeNiaMiniGameJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaMiniGame>() {
    /**
     * Key order here fixes the indexes selectName returns below, so reordering it means
     * renumbering the when branches.
     */
    private val options = JsonReader.Options.of("id", "name", "bRD", "reward", "videoGallery")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val rewardDataAdapter = moshi.adapter<RewardData>(RewardData::class.java, emptySet(), "rewardData")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "reward")

    /**
     * Cached reflective constructor; concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<IxbeNiaMiniGame>? = null

    override fun fromJson(reader: JsonReader): IxbeNiaMiniGame {
        var id: String? = null
        var name: String? = null
        var rewardData: RewardData? = null
        var reward = false
        var videoGallery = false
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id or name throws right away, while an absent key is caught
                // later by missingProperty.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                // bRD has no default, so null or absence just leaves rewardData null and clears no
                // bit.
                2 -> rewardData = rewardDataAdapter.fromJson(reader)
                3 -> {
                    reward = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reward", "reward", reader)
                    // Bit 3 matches reward's parameter position (id 0, name 1, rewardData 2).
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    videoGallery = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoGallery", "videoGallery", reader)
                    mask = mask and 0x00000010.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE7 is -1 with bits 3 and 4 cleared, meaning both flags were present, so no
        // default is needed. Example: only reward present gives 0xFFFFFFF7, with bit 4 still set,
        // so the else branch lets videoGallery default to false.
        if (mask == 0xFFFFFFE7.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return IxbeNiaMiniGame(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                rewardData = rewardData,
                reward = reward,
                videoGallery = videoGallery
            )
        } else {
            val constructor = constructorRef ?: IxbeNiaMiniGame::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                RewardData::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing mask tells the constructor which parameters to replace with defaults,
            // and the null fills the marker slot.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                rewardData,
                reward,
                videoGallery,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IxbeNiaMiniGame?) {
        // A null value throws; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("bRD")
        rewardDataAdapter.toJson(writer, value.rewardData)
        writer.name("reward")
        booleanAdapter.toJson(writer, value.reward)
        writer.name("videoGallery")
        booleanAdapter.toJson(writer, value.videoGallery)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(IxbeNiaMiniGame)"
}
