/*
 * Converts SubjectPreferenceCollector to and from JSON objects keyed by short names. Reading walks
 * the object once and matches each key against options. It hands each value to a per-type adapter
 * that is built once from the Moshi instance at construction, and it skips unknown keys. After the
 * loop, absent keys take the same defaults the data class declares, while an explicit null for any
 * non-nullable field throws. Writing names all eleven keys in the same order, so the output reads
 * back through fromJson.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubjectPreferenceCollectorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubjectPreferenceCollector>() {
    /**
     * Positions here are the indices selectName returns, and the when branches in fromJson rely on
     * them; reordering or inserting a name shifts every later branch.
     */
    private val options: Options =
        Options.of(
            "id",
            "v",
            "e",
            "s",
            "dE",
            "c",
            "tUC",
            "m",
            "sId",
            "p",
            "qP",
        )

    /**
     * Shared by the id, v, c and sId fields; booleanAdapter likewise serves e, s, tUC and m.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "editable",
        )

    private val evaluatorListAdapter: JsonAdapter<List<EvaluatorInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                EvaluatorInfo::class.java,
            ),
            emptySet(),
            "dependsOnEvaluators",
        )

    private val payloadAdapter: JsonAdapter<MutableMap<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "payload",
        )

    private val queryParamsAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "queryParams",
        )

    /**
     * Locals start as null so that after the loop null means the key never appeared and the
     * default below applies. Example: {"id":"a","s":true,"x":1} skips x and yields id "a", show
     * true, mandatoryToShow true and "undefined" for version, content and screenId.
     */
    override fun fromJson(reader: JsonReader): SubjectPreferenceCollector {
        var id: String? = null
        var version: String? = null
        var editable: Boolean? = null
        var show: Boolean? = null
        var dependsOnEvaluators: List<EvaluatorInfo>? = null
        var content: String? = null
        var triggerUpdateConfiguration: Boolean? = null
        var mandatoryToShow: Boolean? = null
        var screenId: String? = null
        var payload: MutableMap<String, Any>? = null
        var queryParams: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null here throws instead of falling back, so only a missing key gets
                // "undefined".
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "v", reader)
                2 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable", "e", reader)
                3 -> show = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "s", reader)
                // dE, p and qP accept null and have no fallback, so null and absence look the same
                // afterwards.
                4 -> dependsOnEvaluators = evaluatorListAdapter.fromJson(reader)
                5 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "c", reader)
                6 -> triggerUpdateConfiguration = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerUpdateConfiguration", "tUC", reader)
                7 -> mandatoryToShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatoryToShow", "m", reader)
                8 -> screenId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenId", "sId", reader)
                9 -> payload = payloadAdapter.fromJson(reader)
                10 -> queryParams = queryParamsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // These fallbacks repeat the data class defaults, so change both together; mandatoryToShow
        // defaults to true, unlike the other flags.
        return SubjectPreferenceCollector(
            id = id ?: "undefined",
            version = version ?: "undefined",
            editable = editable ?: false,
            show = show ?: false,
            dependsOnEvaluators = dependsOnEvaluators,
            content = content ?: "undefined",
            triggerUpdateConfiguration = triggerUpdateConfiguration ?: false,
            mandatoryToShow = mandatoryToShow ?: true,
            screenId = screenId ?: "undefined",
            payload = payload,
            queryParams = queryParams,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SubjectPreferenceCollector?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names match the options entries exactly, so a key renamed here must also be renamed
        // there and in the Json annotations.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("v")
        stringAdapter.toJson(writer, value.version)
        writer.name("e")
        booleanAdapter.toJson(writer, value.editable)
        writer.name("s")
        booleanAdapter.toJson(writer, value.show)
        writer.name("dE")
        evaluatorListAdapter.toJson(writer, value.dependsOnEvaluators)
        writer.name("c")
        stringAdapter.toJson(writer, value.content)
        writer.name("tUC")
        booleanAdapter.toJson(writer, value.triggerUpdateConfiguration)
        writer.name("m")
        booleanAdapter.toJson(writer, value.mandatoryToShow)
        writer.name("sId")
        stringAdapter.toJson(writer, value.screenId)
        writer.name("p")
        payloadAdapter.toJson(writer, value.payload)
        writer.name("qP")
        queryParamsAdapter.toJson(writer, value.queryParams)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 48 is only the builder's starting capacity.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("SubjectPreferenceCollector").append(')')
        }
}
