/*
 * Converts ComplianceModuleConfig to and from JSON objects keyed aR, cMV, sPC, sP and cC, using
 * one Moshi adapter per property. fromJson reads keys in any order, skips unknown ones, and clears
 * one mask bit for each property it sees. When every property was present it calls the primary
 * constructor directly. Otherwise it passes the mask to a reflectively found constructor that
 * substitutes the Kotlin defaults for the missing properties, and that constructor is cached for
 * later calls. toJson writes all five keys in the same order.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ComplianceModuleConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ComplianceModuleConfig>() {
    /**
     * selectName returns the position of the key in this list, and fromJson's when branches depend
     * on that order.
     */
    val options = JsonReader.Options.of(
        "aR",
        "cMV",
        "sPC",
        "sP",
        "cC"
    )

    val activeRegulationAdapter = moshi.adapter<Regulations?>(Regulations::class.java,
            emptySet(), "activeRegulation")
    val complianceModuleVersionAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "complianceModuleVersion")
    val subjectPreferenceCollectorsAdapter =
            moshi.adapter<List<SubjectPreferenceCollector>?>(
                    newParameterizedType(
                            List::class.java,
                            SubjectPreferenceCollector::class.java
                    ),
            emptySet(), "subjectPreferenceCollectors")
    /**
     * Kotlin's MutableMap and Map share one Java class, so at runtime this requests an adapter for
     * java.util.Map<String, SubjectPreference>.
     */
    val subjectPreferencesAdapter =
            moshi.adapter<MutableMap<String, SubjectPreference>?>(newParameterizedType(
                        MutableMap::class.java,
            String::class.java, SubjectPreference::class.java),
            emptySet(), "subjectPreferences")
    val complianceChecksAdapter =
            moshi.adapter<List<ComplianceCheck>?>(newParameterizedType(List::class.java,
            ComplianceCheck::class.java), emptySet(), "complianceChecks")

    /**
     * The defaults-filling constructor is cached here after its first lookup. Because the field is
     * volatile, a concurrent first call at worst looks the same constructor up twice.
     */
    @Volatile
    var constructor: Constructor<ComplianceModuleConfig>? = null

    override fun fromJson(reader: JsonReader): ComplianceModuleConfig {
        // All five properties have defaults, so each key that is read clears its own bit, 0 to 4,
        // from this all-set mask.
        var mask = -1
        reader.beginObject()
        var activeRegulation: Regulations? = null
        var complianceModuleVersion: String? = null
        var subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null
        var subjectPreferences: MutableMap<String, SubjectPreference>? = null
        var complianceChecks: List<ComplianceCheck>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted for activeRegulation, and the key still counts as
                    // present.
                    activeRegulation = activeRegulationAdapter?.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    // complianceModuleVersion is the only property in this adapter that rejects a
                    // JSON null.
                    complianceModuleVersion =
                        complianceModuleVersionAdapter?.fromJson(reader) ?:
                        throw Util.unexpectedNull("complianceModuleVersion",
                                    "cMV", reader)
                    mask = mask and (0x2.inv().toInt())
                }
                2 -> {
                    subjectPreferenceCollectors = subjectPreferenceCollectorsAdapter?.fromJson(reader)
                    mask = mask and (0x4.inv().toInt())
                }
                3 -> {
                    subjectPreferences = subjectPreferencesAdapter?.fromJson(reader)
                    mask = mask and (0x8.inv().toInt())
                }
                4 -> {
                    complianceChecks = complianceChecksAdapter?.fromJson(reader)
                    mask = mask and (0x10.inv().toInt())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 4 of -1 gives -1 - 31 = -32, so every key was present and the read
        // values can be used as they are.
        if (mask == -32) {
            return (ComplianceModuleConfig(activeRegulation,
                    complianceModuleVersion as String,
                    subjectPreferenceCollectors,
                    subjectPreferences,
                    complianceChecks))
        }
        // Example: input with only cMV gives a mask of -3, leaving bits 0, 2, 3 and 4 set, so the
        // other four properties get their null defaults. Input without cMV passes null for the
        // version, and the set bit 1 makes the constructor use the default version string instead.
        val constructor_local = constructor
        return if (constructor_local != null) {
            constructor_local.newInstance(activeRegulation,
                    complianceModuleVersion,
                    subjectPreferenceCollectors,
                    subjectPreferences,
                    complianceChecks,
                    mask,
                    null)
        } else {
            // Integer.TYPE is primitive int and matches the mask parameter. The constructor found
            // here is stored in the cached field before its first use.
            val constructor_local = ComplianceModuleConfig::class.java.getDeclaredConstructor(Regulations::class.java,
                    String::class.java,
                    List::class.java,
                    MutableMap::class.java,
                    List::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructor = it }
            constructor_local
                    .newInstance(activeRegulation,
                            complianceModuleVersion,
                            subjectPreferenceCollectors,
                            subjectPreferences,
                            complianceChecks,
                            mask,
                            null)
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun toJson(writer: JsonWriter, value_: ComplianceModuleConfig?) {
        // A null config is rejected rather than written; callers that need nulls must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same short form and order as options, so the output can be
        // read back by fromJson.
        writer.beginObject()
        writer.name("aR")
        activeRegulationAdapter?.toJson(writer, value_.activeRegulation)
        writer.name("cMV")
        complianceModuleVersionAdapter?.toJson(writer, value_.complianceModuleVersion)
        writer.name("sPC")
        subjectPreferenceCollectorsAdapter?.toJson(writer,
                value_.subjectPreferenceCollectors)
        writer.name("sP")
        subjectPreferencesAdapter?.toJson(writer, value_.subjectPreferences)
        writer.name("cC")
        complianceChecksAdapter?.toJson(writer, value_.complianceChecks)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact length of the built text GeneratedJsonAdapter(ComplianceModuleConfig).
        return StringBuilder(44).apply {
            append("GeneratedJsonAdapter(")
            append("ComplianceModuleConfig")
            append(')')
        }.toString()
    }
}
