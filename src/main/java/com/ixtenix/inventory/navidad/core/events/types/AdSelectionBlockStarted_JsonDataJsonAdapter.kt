/*
 * Reads and writes AdSelectionBlockStarted.JsonData as a one-key object holding adSelectorId.
 * fromJson skips unknown keys and throws if adSelectorId is missing or null; toJson writes only
 * that key.
 */
package com.ixtenix.inventory.navidad.core.events.types

public class AdSelectionBlockStarted_JsonDataJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockStarted.JsonData>()
{
    /**
     * The capacity of 54 equals the label length: 21 prefix characters, 32 for the type name and
     * one parenthesis.
     */
    public override fun toString(): kotlin.String = buildString(54) {
        append("GeneratedJsonAdapter(").append("AdSelectionBlockStarted.JsonData").append(')') }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
        com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockStarted.JsonData
    {
        var adSelectorId: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext())
        {
            // options holds only "adSelectorId", so the result is 0 for that key and -1 for
            // anything else. If the key is repeated, the last value is kept.
            when (reader.selectName(options))
            {
                0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

                -1 ->
                {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The check for a missing key runs only after endObject, so an object without adSelectorId
        // is fully consumed before the exception is thrown.
        reader.endObject()
        return AdSelectionBlockStarted.JsonData(
            adSelectorId = adSelectorId ?: throw com.squareup.moshi.internal.Util.missingProperty("adSelectorId", "adSelectorId", reader)
            )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
        value: com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockStarted.JsonData?): kotlin.Unit
    {
            // A null value throws NullPointerException, so nullSafe() wrapping is needed to write
            // null.
            value ?: throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("adSelectorId")
        adSelectorIdAdapter.toJson(writer, value.adSelectorId)
        writer.endObject()
    }

    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("adSelectorId")

    /**
     * Fetched from moshi once, when this adapter is constructed, and used by both fromJson and
     * toJson.
     */
    private val adSelectorIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "adSelectorId")
}
