/*
 * Converts a HistoryRepository.PrefsEntry to and from a JSON object with two keys: "iap" holds the
 * product and "p" holds the purchase. Each value is read and written by its own nested adapter
 * taken from the Moshi instance. On read, both keys are required and must not be JSON null, and
 * any other keys are skipped.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HistoryRepository_PrefsEntryJsonAdapter(moshi: Moshi) : JsonAdapter<HistoryRepository.PrefsEntry>() {
    /**
     * The order of the keys matters: selectName returns 0 for "iap" and 1 for "p", which are the
     * branches in fromJson. Any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iap", "p")
    private val productAdapter: JsonAdapter<InAppProductDetails> =
            moshi.adapter(InAppProductDetails::class.java, emptySet(), "product")
    private val purchaseAdapter: JsonAdapter<com.ixtenix.felis.billing.core.database.Purchase> =
            moshi.adapter(Purchase::class.java, emptySet(), "purchase")
    
    override fun toString(): String {
        val sb = StringBuilder(50)
        sb.append("GeneratedJsonAdapter(").append("HistoryRepository.PrefsEntry").append(')')
        return sb.toString()
    }
    
    override fun fromJson(reader: JsonReader): HistoryRepository.PrefsEntry {
        reader.beginObject()
        var product: InAppProductDetails? = null
        var purchase: com.ixtenix.felis.billing.core.database.Purchase? = null
        // If a key appears more than once, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    product = this.productAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, so a null value is never mistaken
                    // for a missing key.
                    if (product == null) {
                        throw Util.unexpectedNull("product", "iap", reader)
                    }
                }
                1 -> {
                    purchase = this.purchaseAdapter.fromJson(reader)
                    if (purchase == null) {
                        throw Util.unexpectedNull("purchase", "p", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields written
                    // elsewhere do not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so the whole object has been consumed first. The
        // product is checked first, so when both keys are missing only "iap" is reported.
        if (product == null) {
            throw Util.missingProperty("product", "iap", reader)
        } else if (purchase == null) {
            throw Util.missingProperty("purchase", "p", reader)
        } else {
            return HistoryRepository.PrefsEntry(product, purchase)
        }
    }
    
    /**
     * Always writes both keys, "iap" first and then "p". A null entry throws here, so nullable
     * values need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: HistoryRepository.PrefsEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iap")
        this.productAdapter.toJson(writer, value.product)
        writer.name("p")
        this.purchaseAdapter.toJson(writer, value.purchase)
        writer.endObject()
    }
}
