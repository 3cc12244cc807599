/*
 * Reads and writes PreferenceCollectionCompletedEventData as a JSON object with the keys aR, cMV,
 * sPC, sP and cC. Each field has its own delegate adapter, built once from the Moshi instance at
 * construction. fromJson matches keys by their index in options, and toJson writes the same five
 * keys in the same order. Keys are resolved by index, not by name, so options and the when
 * branches must stay in step.
 */
package com.a11.compliance.core.analytics

import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreference
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PreferenceCollectionCompletedEventDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<PreferenceCollectionCompletedEventData>() {
    /**
     * Fields absent from the input stay null, except the version. For example, {} yields version
     * "6.3.6" with the other four fields null, while an unknown key such as "x" is skipped.
     */
    override fun fromJson(reader: JsonReader): PreferenceCollectionCompletedEventData? {
        reader.beginObject()
        var activeRegulation: Regulations? = null
        // Default for the version when cMV is absent, matching the data class default.
        var _complianceModuleVersion = "6.3.6"
        var complianceModuleVersion: String? = null
        var subjectPreferenceCollectors: List<SubjectPreferenceCollector?>? = null
        var subjectPreferences: Map<String, SubjectPreference>? = null
        var complianceChecks: List<ComplianceCheck>? = null
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for a key it does not
            // list.
            when (reader.selectName(options)) {
                0 -> activeRegulation = activeRegulationAdapter.fromJson(reader)
                // An explicit null for cMV throws a JsonDataException instead of falling back to
                // the default.
                1 -> complianceModuleVersion = complianceModuleVersionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("complianceModuleVersion", "cMV", reader)
                2 -> subjectPreferenceCollectors = subjectPreferenceCollectorsAdapter.fromJson(reader)
                3 -> subjectPreferences = subjectPreferencesAdapter.fromJson(reader)
                4 -> complianceChecks = complianceChecksAdapter.fromJson(reader)
                - 1 -> {
                    // Both the name and its value must be skipped to keep the reader aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject is required before returning; without it the reader would still be inside the
        // object.
        reader.endObject()
        // The fallback applies only when cMV never appeared, since a null value already threw.
        return PreferenceCollectionCompletedEventData(
            activeRegulation = activeRegulation,
            complianceModuleVersion = complianceModuleVersion ?: _complianceModuleVersion,
            subjectPreferenceCollectors = subjectPreferenceCollectors,
            subjectPreferences = subjectPreferences,
            complianceChecks = complianceChecks,
        )
    }

    /**
     * Every key is written even when its value is null; whether nulls reach the output depends on
     * the writer's settings.
     */
    override fun toJson(writer: JsonWriter, value: PreferenceCollectionCompletedEventData?) {
        if (value == null) {
            // The adapter does not accept a null root value; callers that need one must wrap it
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aR")
        activeRegulationAdapter.toJson(writer, value.activeRegulation)
        writer.name("cMV")
        complianceModuleVersionAdapter.toJson(writer, value.complianceModuleVersion)
        writer.name("sPC")
        subjectPreferenceCollectorsAdapter.toJson(writer, value.subjectPreferenceCollectors)
        writer.name("sP")
        subjectPreferencesAdapter.toJson(writer, value.subjectPreferences)
        writer.name("cC")
        complianceChecksAdapter.toJson(writer, value.complianceChecks)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PreferenceCollectionCompletedEventData)"
    }

    /**
     * Key order here fixes the indexes 0 to 4 used in fromJson.
     */
    private val options = JsonReader.Options.of(
        "aR",
        "cMV",
        "sPC",
        "sP",
        "cC"
    )
    /**
     * Property initializers run during construction in declaration order, so these adapters exist
     * before fromJson or toJson can be called.
     */
    private val nullableRegulationAdapter = moshi.adapter<Regulations>(Regulations::class.java, emptySet(), "activeRegulation")

    /**
     * The alias lets the read and write code refer to the adapter by field name.
     */
    private val activeRegulationAdapter: JsonAdapter<Regulations> = nullableRegulationAdapter;
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "complianceModuleVersion")
    private val complianceModuleVersionAdapter: JsonAdapter<String> = stringAdapter;
    /**
     * newParameterizedType builds the runtime type List<SubjectPreferenceCollector> so Moshi can
     * pick the element adapter; element nullability is not part of that type.
     */
    private val nullableListOfNullableSubjectPreferenceCollectorAdapter = moshi.adapter<List<SubjectPreferenceCollector?>>(
        Types.newParameterizedType(
            List::class.java,
            SubjectPreferenceCollector::class.java
        ),
        emptySet(), "subjectPreferenceCollectors")
    private val subjectPreferenceCollectorsAdapter: JsonAdapter<List<SubjectPreferenceCollector?>> =
        nullableListOfNullableSubjectPreferenceCollectorAdapter
    /**
     * The map type has String keys, which JSON object keys require.
     */
    private val nullableMapOfStringNullablePreferenceAdapter = moshi.adapter<Map<String, SubjectPreference>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            SubjectPreference::class.java
        ), emptySet(), "subjectPreferences")
    private val subjectPreferencesAdapter: JsonAdapter<Map<String, SubjectPreference>> =
        nullableMapOfStringNullablePreferenceAdapter
    private val nullableListOfNullableComplianceCheckAdapter = moshi.adapter<List<ComplianceCheck>>(
        Types.newParameterizedType(
            List::class.java,
            ComplianceCheck::class.java
        ),
        emptySet(), "complianceChecks")
    /**
     * Same list pattern as the collectors, for ComplianceCheck elements.
     */
    private val complianceChecksAdapter: JsonAdapter<List<ComplianceCheck>> =
        nullableListOfNullableComplianceCheckAdapter
}
