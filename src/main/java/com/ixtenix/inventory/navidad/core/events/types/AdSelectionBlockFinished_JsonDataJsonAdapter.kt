/*
 * Reads and writes AdSelectionBlockFinished.JsonData as a one-key object holding blockId. fromJson
 * skips any other key and throws when blockId is missing or null; toJson refuses a null value.
 */
package com.ixtenix.inventory.navidad.core.events.types

public class AdSelectionBlockFinished_JsonDataJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockFinished.JsonData>()
{
    /**
     * The capacity of 55 is the label length: 21 prefix characters, 33 for the type name and the
     * closing parenthesis.
     */
    public override fun toString(): kotlin.String = buildString(55) {
        append("GeneratedJsonAdapter(").append("AdSelectionBlockFinished.JsonData").append(')') }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
        com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockFinished.JsonData
    {
        var blockId: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext())
        {
            // Index 0 means "blockId", and -1 means any other key, whose name and value are both
            // skipped. If blockId is repeated, the last value is kept.
            when (reader.selectName(options))
            {
                // A present null fails here with unexpectedNull, unlike an absent key, which
                // reaches missingProperty after the loop.
                0 -> blockId = blockIdAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("blockId",
                    "blockId", reader)

                -1 ->
                {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdSelectionBlockFinished.JsonData(
            blockId = blockId ?: throw com.squareup.moshi.internal.Util.missingProperty("blockId", "blockId", reader)
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
        value: com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockFinished.JsonData?): kotlin.Unit
    {
            // Wrap this adapter with nullSafe() if a null JsonData must be written.
            value ?: throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("blockId")
        blockIdAdapter.toJson(writer, value.blockId)
        writer.endObject()
    }

    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("blockId")

    /**
     * Obtained from moshi once, at construction, and reused for both reading and writing.
     */
    private val blockIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "blockId")
}
