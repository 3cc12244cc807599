/*
 * Converts PreferenceCollectorPayload to and from a JSON object keyed by short names, with one
 * delegate adapter per property. fromJson accepts keys in any order, skips unknown ones and
 * records each seen key by clearing its bit in a nine-bit mask. toJson writes all nine keys in the
 * order of options. Only the compliance module version rejects an explicit JSON null; every other
 * property keeps a null as read. If all nine keys appeared, the primary constructor is used;
 * otherwise a cached reflective constructor receives the mask, so absent properties take their
 * declared defaults.
 */
package com.a11.compliance.core.data.internal.persistence.model

import androidx.compose.runtime.internal.StabilityInferred
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class PreferenceCollectorPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<PreferenceCollectorPayload>() {
    /**
     * Filled by fromJson the first time a key is missing. A race on first use only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PreferenceCollectorPayload>? = null

    /**
     * The position of each name here is the index selectName returns. That index is also the bit
     * cleared in fromJson's mask and the parameter position in the constructor, so all three must
     * stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "aR",
            "cMV",
            "sPC",
            "sP",
            "cC",
            "nonIAB",
            "lS",
            "gvl",
            "sPCID"
        )

    private val regulationsAdapter: JsonAdapter<Regulations?> = moshi.adapter(Regulations::class.java, emptySet(),
        "activeRegulation")

    /**
     * Its type is declared non-null, but it can still yield null for a JSON null. fromJson turns
     * that null into an error for cMV.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "complianceModuleVersion")

    private val subjectPreferenceCollectorsAdapter: JsonAdapter<List<SubjectPreferenceCollector>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, SubjectPreferenceCollector::class.java), emptySet(),
        "subjectPreferenceCollectors")

    private val subjectPreferencesAdapter: JsonAdapter<Map<String, SubjectPreference>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, SubjectPreference::class.java),
        emptySet(), "subjectPreferences")

    private val complianceChecksAdapter: JsonAdapter<List<ComplianceCheck>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ComplianceCheck::class.java), emptySet(),
        "complianceChecks")

    private val nonIabVendorsAdapter: JsonAdapter<List<NonIabVendor>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, NonIabVendor::class.java), emptySet(),
        "nonIabVendors")

    /**
     * With Any as the value type, values come back as plain JSON structures: maps, lists, strings,
     * booleans and nulls. Numbers come back as Double, so an integer stored here is read back as a
     * Double.
     */
    private val localStorageAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
        "localStorage")

    private val globalVendorListAdapter: JsonAdapter<GlobalVendorList?> = moshi.adapter(
        GlobalVendorList::class.java, emptySet(),
        "globalVendorList")

    /**
     * Kept apart from stringAdapter because sPCID accepts null while cMV does not.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "selectedPreferenceCollectorId")

    override fun fromJson(reader: JsonReader): PreferenceCollectorPayload {
        reader.beginObject()

        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        var aR: Regulations? = null
        var cMV: String? = null
        var sPC: List<SubjectPreferenceCollector>? = null
        var sP: Map<String, SubjectPreference>? = null
        var cC: List<ComplianceCheck>? = null
        var nonIAB: List<NonIabVendor>? = null
        var lS: Map<String, Any?>? = null
        var gvl: GlobalVendorList? = null
        var sPCID: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, so extra fields written elsewhere do not fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    aR = regulationsAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A cMV key present with a null value throws a JsonDataException naming both
                    // the property and the JSON key. An absent key is not an error and falls
                    // through to the default.
                    cMV = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("complianceModuleVersion",
                            "cMV",
                            reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    sPC = subjectPreferenceCollectorsAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    sP = subjectPreferencesAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    cC = complianceChecksAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    nonIAB = nonIabVendorsAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    lS = localStorageAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    gvl = globalVendorListAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    sPCID = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }

        reader.endObject()
        // -512 is -1 with bits 0 to 8 cleared, so all nine keys were seen. cMV was then assigned
        // in branch 1, which throws rather than storing null, so the cast holds. For example, JSON
        // with only "aR" and "cMV" leaves a mask of -4. The read then takes the reflective path
        // with bits 2 to 8 set, and the lists, maps, vendor list and selected id come out null.
        if (mask == -512) {
            return PreferenceCollectorPayload(
                aR,
                cMV as String,
                sPC,
                sP,
                cC,
                nonIAB,
                lS,
                gvl,
                sPCID
            )
        }
        // Missing properties take their defaults through the synthetic constructor.
        val localConstructor: Constructor<PreferenceCollectorPayload> = this.constructorRef
            ?: PreferenceCollectorPayload::class.java.getDeclaredConstructor(
                Regulations::class.java,
                String::class.java,
                List::class.java,
                Map::class.java,
                List::class.java,
                List::class.java,
                Map::class.java,
                GlobalVendorList::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Only bits 0 to 8 of the mask refer to
        // parameters.
        return localConstructor.newInstance(
            aR,
            cMV,
            sPC,
            sP,
            cC,
            nonIAB,
            lS,
            gvl,
            sPCID,
            mask,
            null
        )
    }

    /**
     * A null payload throws here rather than being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PreferenceCollectorPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("aR")
        regulationsAdapter.toJson(writer, value.activeRegulation)
        writer.name("cMV")
        stringAdapter.toJson(writer, value.complianceModuleVersion)
        writer.name("sPC")
        subjectPreferenceCollectorsAdapter.toJson(writer, value.subjectPreferenceCollectors)
        writer.name("sP")
        subjectPreferencesAdapter.toJson(writer, value.subjectPreferences)
        writer.name("cC")
        complianceChecksAdapter.toJson(writer, value.complianceChecks)
        writer.name("nonIAB")
        nonIabVendorsAdapter.toJson(writer, value.nonIabVendors)
        writer.name("lS")
        localStorageAdapter.toJson(writer, value.localStorage)
        writer.name("gvl")
        globalVendorListAdapter.toJson(writer, value.globalVendorList)
        writer.name("sPCID")
        nullableStringAdapter.toJson(writer, value.selectedPreferenceCollectorId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PreferenceCollectorPayload)"
    }
}
