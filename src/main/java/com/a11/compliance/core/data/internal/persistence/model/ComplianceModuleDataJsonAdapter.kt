/*
 * Reads and writes ComplianceModuleData as a JSON object whose keys "cMC", "gvl" and "nonIab" are
 * each handled by their own Moshi adapter. fromJson records each key it sees by clearing a bit in
 * a mask. If all three keys were seen it calls the primary constructor; otherwise it calls a
 * reflective defaults constructor that is cached after first use. toJson always writes all three
 * keys in the same order.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ComplianceModuleDataJsonAdapter(moshi: Moshi) : JsonAdapter<ComplianceModuleData>() {

    /**
     * selectName returns an index into this list, so 0, 1 and 2 in fromJson stand for "cMC", "gvl"
     * and "nonIab", and -1 stands for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cMC", "gvl", "nonIab")
    private val configAdapter: JsonAdapter<ComplianceModuleConfig> = moshi.adapter(ComplianceModuleConfig::class.java, emptySet(), "config")
    private val globalVendorListAdapter: JsonAdapter<GlobalVendorList> = moshi.adapter(GlobalVendorList::class.java, emptySet(), "globalVendorList")
    private val nonIabVendorListAdapter: JsonAdapter<List<NonIabVendor>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, NonIabVendor::class.java), emptySet(), "nonIabVendorList")

    @Volatile
    private var cachedConstructor: Constructor<ComplianceModuleData>? = null

    override fun fromJson(reader: JsonReader): ComplianceModuleData {
        reader.beginObject()
        var config: ComplianceModuleConfig? = null
        var globalVendorList: GlobalVendorList? = null
        var nonIabVendorList: List<NonIabVendor>? = null
        // Starts with every bit set, and reading "cMC", "gvl" or "nonIab" clears bit 0, 1 or 2. A
        // bit still set tells the defaults constructor to use that parameter's default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "cMC" throws here instead of reaching a
                    // constructor; "gvl" is handled the same way, while "nonIab" accepts null.
                    config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "cMC", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    globalVendorList = globalVendorListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("globalVendorList", "gvl", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    nonIabVendorList = nonIabVendorListAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with its low three bits cleared, so every key was read; for example, if
        // "nonIab" is absent the mask ends at -4 and the reflective path is taken.
        if (mask == -8) {
            return ComplianceModuleData(config as ComplianceModuleConfig,
                    globalVendorList as GlobalVendorList,
                    nonIabVendorList)
        } else {
            // The defaults constructor takes the three fields, then the mask, then a marker
            // argument that is passed as null below.
            val localConstructor = cachedConstructor ?:
                ComplianceModuleData::class.java.getDeclaredConstructor(
                        ComplianceModuleConfig::class.java, GlobalVendorList::class.java,
                        MutableList::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    cachedConstructor = it
                }
            return localConstructor.newInstance(config,
                    globalVendorList,
                    nonIabVendorList,
                    mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ComplianceModuleData?) {
        writer.run {
            value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("cMC")
            configAdapter.toJson(writer, value_.config)
            name("gvl")
            globalVendorListAdapter.toJson(writer, value_.globalVendorList)
            name("nonIab")
            nonIabVendorListAdapter.toJson(writer, value_.nonIabVendorList)
            endObject()
        }
    }

    override fun toString(): String = StringBuilder(42).apply {
        append("GeneratedJsonAdapter(").append("ComplianceModuleData").append(')')
    }.toString()
}
