/*
 * Converts VerificationPurchaseInfo to and from a JSON object with keys "mSIRA", "mSIAAs" and
 * "sED". Reading collects each field into a nullable local and tracks, in a bit mask, whether the
 * defaulted subscriptionExpirationDate was supplied. It then calls either the primary constructor
 * or, through reflection, Kotlin's synthetic defaults constructor, which takes that mask. The
 * reflected constructor is looked up once and kept in a volatile field shared by later calls.
 * Writing emits the three keys in a fixed order.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerificationPurchaseInfo].
 */
class VerificationPurchaseInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationPurchaseInfo>() {

    private val options = Options.of("mSIRA", "mSIAAs", "sED")

    /**
     * One adapter serves both money fields, since both are non-null Double.
     */
    private val doubleAdapter =
        moshi.adapter<Double>(Double::class.java, emptySet(), "moneySpentInRequestedApp")

    /**
     * The boxed Long type lets a JSON null under "sED" read as null instead of failing.
     */
    private val longAdapter =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "subscriptionExpirationDate")

    /**
     * Set from fromJson on first use without locking. If two threads race, each looks the
     * constructor up and stores an equivalent result.
     */
    @Volatile
    private var constructorCache: Constructor<VerificationPurchaseInfo>? = null

    override fun fromJson(reader: JsonReader): VerificationPurchaseInfo {
        var moneySpentInRequestedApp: Double? = null
        var moneySpentInAllApps: Double? = null
        var subscriptionExpirationDate: Long? = null
        // Starts with every bit set, which means every defaulted parameter takes its default. Bit
        // 2 (value 4) belongs to subscriptionExpirationDate, the third constructor parameter.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    moneySpentInRequestedApp = doubleAdapter.fromJson(reader)
                    moneySpentInRequestedApp ?: throw Util.unexpectedNull(
                        "moneySpentInRequestedApp",
                        "mSIRA",
                        reader
                    )
                }
                1 -> {
                    moneySpentInAllApps = doubleAdapter.fromJson(reader)
                    moneySpentInAllApps ?: throw Util.unexpectedNull(
                        "moneySpentInAllApps",
                        "mSIAAs",
                        reader
                    )
                }
                2 -> {
                    subscriptionExpirationDate = longAdapter.fromJson(reader)
                    // Clears bit 2, so -1 and 0xfffffffb gives 0xfffffffb. This tells the defaults
                    // constructor to use the value read here, even when that value is a JSON null.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffb only when "sED" was present, so the primary constructor can
        // take the value read. Otherwise the mask is still -1.
        if (mask == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VerificationPurchaseInfo(
                moneySpentInRequestedApp ?: throw Util.missingProperty(
                    "moneySpentInRequestedApp",
                    "mSIRA",
                    reader
                ),
                moneySpentInAllApps ?: throw Util.missingProperty(
                    "moneySpentInAllApps",
                    "mSIAAs",
                    reader
                ),
                subscriptionExpirationDate
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            val localConstructor = constructorCache
                ?: VerificationPurchaseInfo::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            // With mask -1 the constructor substitutes the declared default null for
            // subscriptionExpirationDate. The required money fields are checked for absence here
            // just as in the direct branch.
            return localConstructor.newInstance(
                moneySpentInRequestedApp ?: throw Util.missingProperty(
                    "moneySpentInRequestedApp",
                    "mSIRA",
                    reader
                ),
                moneySpentInAllApps ?: throw Util.missingProperty(
                    "moneySpentInAllApps",
                    "mSIAAs",
                    reader
                ),
                subscriptionExpirationDate,
                mask,
                /* DefaultConstructorMarker */null
            )
        }
    }

    /**
     * A null value is rejected before beginObject, so nothing is written for it.
     */
    override fun toJson(writer: JsonWriter, value: VerificationPurchaseInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mSIRA")
        doubleAdapter.toJson(writer, value.moneySpentInRequestedApp)

        writer.name("mSIAAs")
        doubleAdapter.toJson(writer, value.moneySpentInAllApps)

        writer.name("sED")
        longAdapter.toJson(writer, value.subscriptionExpirationDate)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationPurchaseInfo)"
    }
}
