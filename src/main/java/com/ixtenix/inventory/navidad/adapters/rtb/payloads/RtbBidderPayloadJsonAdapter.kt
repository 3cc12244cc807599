/*
 * Converts RtbBidderPayload to and from a JSON object with keys "n", "rPAAIs" and "iRC", using one
 * Moshi adapter per field. Reading records which keys appeared as cleared bits in a mask. It then
 * calls the primary constructor when all three were present, or otherwise a cached reflective
 * constructor that defaults the rest. Writing always emits the three keys in the same order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbBidderPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbBidderPayload>() {
    /**
     * The position in this table sets both the when branch and the mask bit for each field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "rPAAIs", "iRC")

    private val networkIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "networkId"
    )

    private val rendererIdsAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            emptySet(), "rendererIds"
        )

    /**
     * Values are requested as Any, so nested JSON arrives as whatever Moshi's Object adapter
     * produces, for example numbers as Double.
     */
    private val interstitialMapAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(), "interstitialRenderingControlMap"
        )

    @Volatile
    private var constructorRef: Constructor<RtbBidderPayload>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RtbBidderPayload {
        var networkId: String? = null
        var rendererIds: List<String?>? = null
        var interstitialMap: Map<String, Any>? = null

        var constructorMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    networkId = networkIdAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 0).inv()
                }
                1 -> {
                    rendererIds = rendererIdsAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 1).inv()
                }
                2 -> {
                    interstitialMap = interstitialMapAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown names are not consumed by selectName, so the name and its value are
                    // both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields present: no defaults needed, use the primary constructor
        if (constructorMask == 0xfffffff8.toInt()) {
            return RtbBidderPayload(networkId, rendererIds, interstitialMap)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            // Example: with only "n" present the mask is 0xFFFFFFFE, and bits 1 and 2 remain set,
            // so rendererIds and interstitialRenderingControlMap take their null defaults.
            if (localConstructor == null) {
                // Mirrors the three constructor parameters, followed by the int mask and the
                // DefaultConstructorMarker slot.
                localConstructor = RtbBidderPayload::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Map::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                )
                constructorRef = localConstructor
            }

            return localConstructor.newInstance(
                networkId,
                rendererIds,
                interstitialMap,
                constructorMask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: RtbBidderPayload?) {
        // Null is rejected here; wrap with nullSafe() to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("n")
        networkIdAdapter.toJson(writer, value.networkId)

        writer.name("rPAAIs")
        rendererIdsAdapter.toJson(writer, value.rendererIds)

        writer.name("iRC")
        interstitialMapAdapter.toJson(writer, value.interstitialRenderingControlMap)

        writer.endObject()
    }

    /**
     * Capacity 38 is the length of GeneratedJsonAdapter(RtbBidderPayload): 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RtbBidderPayload").append(')')
    }
}
