/*
 * Converts ComplianceCheck to and from JSON objects that use the short keys id, pM, eL, p and
 * vTPVs, handing each property to a Moshi adapter obtained once at construction. fromJson reads
 * keys in any order and skips unknown ones. It records in a bit mask which defaulted properties
 * were present. When all of them were present it calls the primary constructor; otherwise it calls
 * a defaults-filling constructor found by reflection and cached in a volatile field. toJson writes
 * every key in a fixed order, in the same short form that fromJson reads.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ComplianceCheckJsonAdapter(moshi: Moshi) : JsonAdapter<ComplianceCheck>() {
    /**
     * The index of each key here is what selectName returns and what the when branches in fromJson
     * match, so reordering these keys means renumbering those branches.
     */
    val options = JsonReader.Options.of(
        "id",
        "pM",
        "eL",
        "p",
        "vTPVs"
    )

    val idAdapter = moshi.adapter<ComplianceChecks>(ComplianceChecks::class.java, emptySet(), "id")
    val protectedModeAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!,
            emptySet(), "protectedMode")
    val evaluatorListAdapter =
            moshi.adapter<List<EvaluatorInfo>>(Types.newParameterizedType(List::class.java,
            EvaluatorInfo::class.java), emptySet(), "evaluatorList")
    val parametersAdapter =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "parameters")
    val vendorThirdPartyVendorsAdapter =
            moshi.adapter<Map<String, List<String>>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, Types.newParameterizedType(List::class.java, String::class.java)),
            emptySet(), "vendorThirdPartyVendors")

    /**
     * This is the reflective constructor used for partial JSON. It is looked up on first need and
     * reused; volatile makes the stored value visible to other threads, and a race only repeats
     * the same lookup.
     */
    @Volatile
    var constructor: Constructor<ComplianceCheck>? = null

    override fun fromJson(reader: JsonReader): ComplianceCheck {
        var protectedMode: Boolean? = false
        var id: ComplianceChecks? = null
        var evaluatorList: List<EvaluatorInfo>? = null
        var parameters: Map<String, String>? = null
        var vendorThirdPartyVendors: Map<String, List<String>>? = null
        // The mask starts with every bit set, and each defaulted property that is read clears its
        // bit: protectedMode 0x2, evaluatorList 0x4, parameters 0x8, vendorThirdPartyVendors 0x10.
        // id has no default, so bit 0 is never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails at once, and the error names both the property and its
                // key.
                0 ->
                    id = idAdapter?.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    protectedMode = protectedModeAdapter?.fromJson(reader) ?: throw Util.unexpectedNull("protectedMode", "pM", reader)
                    mask = mask and (0x2.inv().toInt())
                }
                2 -> {
                    evaluatorList = evaluatorListAdapter?.fromJson(reader) ?: throw Util.unexpectedNull("evaluatorList", "eL", reader)
                    mask = mask and (0x4.inv().toInt())
                }
                3 -> {
                    parameters = parametersAdapter?.fromJson(reader) ?: throw Util.unexpectedNull("parameters", "p", reader)
                    mask = mask and (0x8.inv().toInt())
                }
                4 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // is passed on instead of the default.
                    vendorThirdPartyVendors = vendorThirdPartyVendorsAdapter?.fromJson(reader)
                    mask = mask and (0x10.inv().toInt())
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in
                    // stored data do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1 to 4 of -1 gives -1 - 30 = -31, which means all four defaulted
        // properties were read and the read values can go straight to the primary constructor.
        if (mask == -31) {
            return ComplianceCheck(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    protectedMode!!,
                    evaluatorList as List<EvaluatorInfo>,
                    parameters as Map<String, String>,
                    vendorThirdPartyVendors
            )
        } else {
            // Example: input holding only id and pM leaves the mask at -3, with bits 2, 3 and 4
            // still set. This constructor, which takes the mask and a marker, then uses emptyList,
            // emptyMap and null for evaluatorList, parameters and vendorThirdPartyVendors.
            val localConstructor = this.constructor ?:
                ComplianceCheck::class.java.getDeclaredConstructor(
                    ComplianceChecks::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                        .also { this.constructor = it }
            // id is still required on this path: if its key was absent, missingProperty is thrown
            // before any instance is built.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                    protectedMode,
                    evaluatorList,
                    parameters,
                    vendorThirdPartyVendors,
                    mask,
                    null)
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun toJson(writer: JsonWriter, value_: ComplianceCheck?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, in the same order and short form as options, so fromJson can read
        // the output back.
        writer.beginObject()
        writer.name("id")
        idAdapter?.toJson(writer, value_.id)
        writer.name("pM")
        protectedModeAdapter?.toJson(writer, value_.protectedMode)
        writer.name("eL")
        evaluatorListAdapter?.toJson(writer, value_.evaluatorList)
        writer.name("p")
        parametersAdapter?.toJson(writer, value_.parameters)
        writer.name("vTPVs")
        vendorThirdPartyVendorsAdapter?.toJson(writer, value_.vendorThirdPartyVendors)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length of the built text GeneratedJsonAdapter(ComplianceCheck).
        return StringBuilder(37).apply {
            append("GeneratedJsonAdapter(")
            append("ComplianceCheck")
            append(')')
        }.toString()
    }
}
