/*
 * Converts VerificationData to and from a JSON object in which key "pI" holds purchaseInfo and key
 * "r" holds receipt. Reading walks the object's names, matches each against options by index and
 * hands each value to the nested adapter for its type. The result is built only after the object
 * closes. Writing emits both keys in the same order. purchaseInfo is required, while receipt may
 * be absent or null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerificationData].
 */
class VerificationDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationData>() {

    /**
     * selectName returns the index in this list, 0 for "pI" and 1 for "r", so the branches in
     * fromJson depend on this order.
     */
    private val options = Options.of("pI", "r")

    private val purchaseInfoAdapter =
        moshi.adapter<VerificationPurchaseInfo>(VerificationPurchaseInfo::class.java, emptySet(), "purchaseInfo")

    private val receiptAdapter =
        moshi.adapter<VerificationReceipt?>(VerificationReceipt::class.java, emptySet(), "receipt")

    override fun fromJson(reader: JsonReader): VerificationData {
        var purchaseInfo: VerificationPurchaseInfo? = null
        var receipt: VerificationReceipt? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    purchaseInfo = purchaseInfoAdapter.fromJson(reader)
                    // An explicit JSON null under "pI" fails here at once, whereas an absent key
                    // is caught only after the loop as a missing property.
                    purchaseInfo ?: throw Util.unexpectedNull(
                        "purchaseInfo",
                        "pI",
                        reader
                    )
                }
                1 -> {
                    // If "r" appears twice, the later value wins.
                    receipt = receiptAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationData(
            purchaseInfo = purchaseInfo ?: throw Util.missingProperty("purchaseInfo", "pI", reader),
            receipt = receipt
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pI")
        purchaseInfoAdapter.toJson(writer, value.purchaseInfo)

        writer.name("r")
        receiptAdapter.toJson(writer, value.receipt)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationData)"
    }
}
