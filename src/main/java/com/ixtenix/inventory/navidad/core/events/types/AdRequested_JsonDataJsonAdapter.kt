/*
 * Converts AdRequested.JsonData to and from a JSON object with ten keys. fromJson streams the
 * object once, matches each key against options to choose a local slot and a delegate adapter, and
 * records in mask0 which defaulted parameters it has seen. Afterwards it either calls the
 * constructor directly or, when some defaulted key was absent, calls the defaults constructor
 * reflectively, which it looks up once and keeps in cachedConstructor. toJson writes every
 * property in constructor order under the same names that options accepts, so its output can be
 * read back.
 */
package com.ixtenix.inventory.navidad.core.events.types

import java.lang.reflect.Constructor

public class AdRequested_JsonDataJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<com.ixtenix.inventory.navidad.core.events.types.AdRequested.JsonData>()
{
    /**
     * The capacity of 42 is the exact length of the label: 21 prefix characters, 20 for the type
     * name and the closing parenthesis.
     */
    public override fun toString(): kotlin.String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AdRequested.JsonData").append(')') }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
        com.ixtenix.inventory.navidad.core.events.types.AdRequested.JsonData
    {
        // All bits start set. Bit i stands for constructor parameter i and is cleared once that
        // key is read, so a bit that is still set means the key was absent. Bits 0 and 2
        // (adSelectorId, requestId) are never cleared, because those properties have no fallback
        // and must be present.
        var mask0: kotlin.Int = -1
        var adSelectorId: kotlin.String? = null
        var preloadUsed: kotlin.Boolean? = null
        var requestId: kotlin.Long? = null
        var campaignId: kotlin.String? = null
        var highKvtThreshold: kotlin.Any? = null
        var creativeId: kotlin.String? = null
        var revenuePartner: kotlin.String? = null
        var score: kotlin.String? = null
        var scoreAdjustmentFactor: kotlin.String? = null
        var adjustedScore: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext())
        {
            // The index is the key's position in options, and -1 for any other key. A key that
            // appears twice overwrites the earlier value.
            when (reader.selectName(options))
            {
                // A present but null adSelectorId fails here at once, while a missing one fails
                // only after the loop.
                0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

                1 ->
                {
                    preloadUsed = preloadUsedAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value was an explicit null, so null is
                    // passed to the constructor instead of the declared default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                // requestIdAdapter reads a primitive long, so a JSON null here is rejected rather
                // than stored.
                2 -> requestId = requestIdAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("requestId", "requestId", reader)

                3 ->
                {
                    campaignId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 ->
                {
                    highKvtThreshold = highKvtThresholdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 ->
                {
                    creativeId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 ->
                {
                    revenuePartner = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 ->
                {
                    score = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 ->
                {
                    scoreAdjustmentFactor = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 ->
                {
                    adjustedScore = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                -1 ->
                {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc05 leaves only bits 0 and 2 set, which happens only when all eight optional keys
        // (indexes 1 and 3 to 9) appeared. Example: an object lacking only "aS" leaves bit 9 set,
        // gives 0xfffffe05, and takes the reflective branch.
        if (mask0 == 0xfffffc05.toInt())
        {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return AdRequested.JsonData(
                adSelectorId ?: throw com.squareup.moshi.internal.Util.missingProperty("adSelectorId", "adSelectorId", reader),
                preloadUsed,
                requestId ?: throw com.squareup.moshi.internal.Util.missingProperty("requestId", "requestId", reader),
                campaignId,
                highKvtThreshold,
                creativeId,
                revenuePartner,
                score,
                scoreAdjustmentFactor,
                adjustedScore
            )
        }
        else
        {
            // Reflectively invoke the synthetic defaults constructor
            var localConstructor: Constructor<com.ixtenix.inventory.navidad.core.events.types.AdRequested.JsonData>? = this.cachedConstructor
            // Only the first call does the lookup. Two threads racing on that first call may both
            // look the constructor up and store equivalent results, and @Volatile makes the stored
            // reference visible to other threads.
            if (localConstructor == null)
            {
                // The array must list the ten parameter types in declaration order, with
                // preloadUsed boxed and requestId primitive as the constructor declares them,
                // followed by the Int mask and the marker type. Any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException.
                @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType")
                val defaultsConstructorSignature: kotlin.Array<Class<*>?> = arrayOf(
                    kotlin.String::class.java,
                    kotlin.Boolean::class.javaObjectType,
                    kotlin.Long::class.java,
                    kotlin.String::class.java,
                    kotlin.Any::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.Int::class.javaPrimitiveType!!,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = AdRequested.JsonData::class.java.getDeclaredConstructor(*defaultsConstructorSignature)
                this.cachedConstructor = localConstructor
            }
            // Each set bit in mask0 makes the constructor substitute that parameter's default, and
            // the trailing null fills the marker slot. Absent required properties still throw
            // missingProperty first.
            @Suppress("ReplaceNotNullAssertionWithElvisReturn")
            return localConstructor!!.newInstance(adSelectorId ?: throw com.squareup.moshi.internal.Util.missingProperty("adSelectorId", "adSelectorId", reader), preloadUsed, requestId ?: throw
                com.squareup.moshi.internal.Util.missingProperty("requestId", "requestId", reader), campaignId, highKvtThreshold, creativeId, revenuePartner,
                score, scoreAdjustmentFactor, adjustedScore, mask0, null)
        }
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
        value: com.ixtenix.inventory.navidad.core.events.types.AdRequested.JsonData?): kotlin.Unit
    {
            // Only a non-null value can be written, so callers that must write nulls wrap this
            // adapter with nullSafe().
            value ?: throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("adSelectorId")
        adSelectorIdAdapter.toJson(writer, value.adSelectorId)
        writer.name("preloadUsed")
        preloadUsedAdapter.toJson(writer, value.preloadUsed)
        writer.name("requestId")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.name("campaignId")
        stringAdapter.toJson(writer, value.campaignId)
        writer.name("highKvtThreshold")
        highKvtThresholdAdapter.toJson(writer, value.highKvtThreshold)
        writer.name("creativeId")
        stringAdapter.toJson(writer, value.creativeId)
        writer.name("revenuePartner")
        stringAdapter.toJson(writer, value.revenuePartner)
        // score, scoreAdjustmentFactor and adjustedScore go out under "s", "tMAF" and "aS".
        // Changing a name here without changing it in options would stop fromJson from reading
        // that property back.
        writer.name("s")
        stringAdapter.toJson(writer, value.score)
        writer.name("tMAF")
        stringAdapter.toJson(writer, value.scoreAdjustmentFactor)
        writer.name("aS")
        stringAdapter.toJson(writer, value.adjustedScore)
        writer.endObject()
    }

    /**
     * The order of these names fixes the indexes that the when branches in fromJson test.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("adSelectorId",
            "preloadUsed", "requestId", "campaignId", "highKvtThreshold", "creativeId", "revenuePartner", "s", "tMAF", "aS")

    /**
     * Each delegate adapter is obtained from moshi once, when this adapter is constructed, and
     * reused on every call.
     */
    private val adSelectorIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "adSelectorId")

    private val preloadUsedAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> =
            moshi.adapter(kotlin.Boolean::class.javaObjectType, kotlin.collections.emptySet(), "preloadUsed")

    private val requestIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(), "requestId")

    /**
     * This adapter is requested under the name "campaignId" but also serves creativeId,
     * revenuePartner, score, scoreAdjustmentFactor and adjustedScore.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "campaignId")

    /**
     * Because the type is declared as Any, highKvtThreshold round-trips whatever Moshi's Object
     * adapter yields, such as maps, lists, doubles, strings or booleans.
     */
    private val highKvtThresholdAdapter: com.squareup.moshi.JsonAdapter<kotlin.Any> = moshi.adapter(kotlin.Any::class.java,
            kotlin.collections.emptySet(), "highKvtThreshold")

    /**
     * Holds the defaults constructor after the first reflective lookup and stays null until then.
     */
    @kotlin.jvm.Volatile
    private var cachedConstructor: Constructor<com.ixtenix.inventory.navidad.core.events.types.AdRequested.JsonData>? =
            null
}
