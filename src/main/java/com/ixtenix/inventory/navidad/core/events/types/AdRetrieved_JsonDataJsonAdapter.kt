/*
 * Reads and writes AdRetrieved.JsonData as an object with two required keys, adSelectorId and
 * requestId. fromJson accepts them in any order, skips unknown keys, and throws if either is
 * missing or null; toJson writes both in constructor order.
 */
package com.ixtenix.inventory.navidad.core.events.types

public class AdRetrieved_JsonDataJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<com.ixtenix.inventory.navidad.core.events.types.AdRetrieved.JsonData>()
{
    /**
     * The capacity of 42 matches the label length: 21 prefix characters, 20 for the type name and
     * one parenthesis.
     */
    public override fun toString(): kotlin.String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AdRetrieved.JsonData").append(')') }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader):
        com.ixtenix.inventory.navidad.core.events.types.AdRetrieved.JsonData
    {
        var adSelectorId: kotlin.String? = null
        var requestId: kotlin.Long? = null
        reader.beginObject()
        while (reader.hasNext())
        {
            // The result is the key's position in options, 0 or 1, or -1 for any other key. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(options))
            {
                0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

                // requestIdAdapter reads a primitive long, so a JSON null here fails immediately
                // with unexpectedNull.
                1 -> requestId = requestIdAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("requestId", "requestId", reader)

                -1 ->
                {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object has been consumed.
        return AdRetrieved.JsonData(
            adSelectorId = adSelectorId ?: throw com.squareup.moshi.internal.Util.missingProperty("adSelectorId", "adSelectorId", reader),
            requestId = requestId ?: throw com.squareup.moshi.internal.Util.missingProperty("requestId", "requestId", reader)
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
        value: com.ixtenix.inventory.navidad.core.events.types.AdRetrieved.JsonData?): kotlin.Unit
    {
            // Passing null throws, so wrap with nullSafe() where null values must be written.
            value ?: throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("adSelectorId")
        adSelectorIdAdapter.toJson(writer, value.adSelectorId)
        writer.name("requestId")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.endObject()
    }

    /**
     * The order of these names fixes the indexes checked in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("adSelectorId",
            "requestId")

    private val adSelectorIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "adSelectorId")

    private val requestIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(), "requestId")
}
