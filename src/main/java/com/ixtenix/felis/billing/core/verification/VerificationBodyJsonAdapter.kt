/*
 * Reads and writes VerificationBody JSON through Moshi's streaming reader and writer, using the
 * short wire names. fromJson collects each recognized key into a nullable local, chosen by its
 * index in the options table, and skips unknown names. It then builds the body, throwing if a
 * required field held null or never appeared. toJson writes every field in one fixed order. The
 * delegate adapters are resolved once from the Moshi instance passed to the constructor.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class VerificationBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationBody>() {
    /**
     * selectName returns the position of the matched name in this list, so index 0 is appId and 14
     * is rFH, matching the branches in fromJson; adding or reordering a name means renumbering
     * those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appId", "pP", "timestamp", "id", "orderId", "productId", "pT", "rA", "subscriptionId", "price", "fP", "currency", "mCC", "pS", "rFH")

    /**
     * Used for required strings; the final argument only names the property in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "appId"
    )

    /**
     * Resolved from the primitive boolean class and shared by pP, rA and rFH, though only the
     * first name labels it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "promotionalPurchase")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
        "timestamp")

    /**
     * Same String type as stringAdapter, but used for optional fields, whose null result is stored
     * as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "orderId")

    private val productTypeAdapter: JsonAdapter<VerificationProductType> =
        moshi.adapter(VerificationProductType::class.java, emptySet(), "productType")

    /**
     * Locals start null, so after the loop a null means the key never appeared. A key repeated in
     * the object overwrites the earlier value. For input holding only appId and pP, the loop fills
     * two locals and then the timestamp check below throws missingProperty.
     */
    override fun fromJson(reader: JsonReader): VerificationBody {
        var appId: String? = null
        var promotionalPurchase: Boolean? = null
        var timestamp: Long? = null
        var purchaseToken: String? = null
        var orderId: String? = null
        var productId: String? = null
        var productType: VerificationProductType? = null
        var removeAds: Boolean? = null
        var subscriptionId: String? = null
        var price: String? = null
        var formattedPrice: String? = null
        var currency: String? = null
        var marketplaceCountryCode: String? = null
        var purchaseState: String? = null
        var restoredFromHistory: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A name not in the options table yields -1.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds null fails here with unexpectedNull, which
                    // differs from the missingProperty error raised after the loop when the key is
                    // absent.
                    appId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("appId", "appId", reader)
                }

                1 -> {
                    promotionalPurchase =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "promotionalPurchase", "pP", reader
                        )
                }

                2 -> {
                    timestamp = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("timestamp", "timestamp", reader)
                }

                3 -> {
                    purchaseToken = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("purchaseToken", "id", reader)
                }

                4 -> {
                    // Optional field: a null value and an absent key both leave orderId null.
                    orderId = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    productId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("productId", "productId", reader)
                }

                6 -> {
                    productType = productTypeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("productType", "pT", reader)
                }

                7 -> {
                    removeAds = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("removeAds", "rA", reader)
                }

                8 -> {
                    subscriptionId = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    price = nullableStringAdapter.fromJson(reader)
                }

                10 -> {
                    formattedPrice = nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                }

                12 -> {
                    marketplaceCountryCode = nullableStringAdapter.fromJson(reader)
                }

                13 -> {
                    purchaseState = nullableStringAdapter.fromJson(reader)
                }

                14 -> {
                    restoredFromHistory =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "restoredFromHistory", "rFH", reader
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has consumed the key, so skipValue discards its value, whatever its
                    // shape, leaving the reader at the next name or the object's end.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor order, so when several keys are missing the
        // error names the first one here; for example, appId is reported before timestamp.
        return VerificationBody(
            appId = appId ?: throw missingProperty("appId", "appId", reader),
            promotionalPurchase = promotionalPurchase
                ?: throw missingProperty("promotionalPurchase", "pP", reader),
            timestamp = timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
            purchaseToken = purchaseToken
                ?: throw missingProperty("purchaseToken", "id", reader),
            orderId = orderId,
            productId = productId ?: throw missingProperty("productId", "productId", reader),
            productType = productType ?: throw missingProperty("productType", "pT", reader),
            removeAds = removeAds ?: throw missingProperty("removeAds", "rA", reader),
            subscriptionId = subscriptionId,
            price = price,
            formattedPrice = formattedPrice,
            currency = currency,
            marketplaceCountryCode = marketplaceCountryCode,
            purchaseState = purchaseState,
            restoredFromHistory = restoredFromHistory
                ?: throw missingProperty("restoredFromHistory", "rFH", reader)
        )
    }

    /**
     * Writes keys in the same order as the options table, with short wire names for the annotated
     * properties.
     */
    override fun toJson(writer: JsonWriter, value: VerificationBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("pP")
        booleanAdapter.toJson(writer, value.promotionalPurchase)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("id")
        stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("orderId")
        // A null optional value is handed to the nullable adapter, and whether it appears as a
        // JSON null or is dropped depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("pT")
        productTypeAdapter.toJson(writer, value.productType)
        writer.name("rA")
        booleanAdapter.toJson(writer, value.removeAds)
        writer.name("subscriptionId")
        nullableStringAdapter.toJson(writer, value.subscriptionId)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("fP")
        nullableStringAdapter.toJson(writer, value.formattedPrice)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("mCC")
        nullableStringAdapter.toJson(writer, value.marketplaceCountryCode)
        writer.name("pS")
        nullableStringAdapter.toJson(writer, value.purchaseState)
        writer.name("rFH")
        booleanAdapter.toJson(writer, value.restoredFromHistory)
        writer.endObject()
    }

    override fun toString(): String {
        // The 38 only presizes the builder: 21 characters of prefix, 16 of class name and 1
        // closing parenthesis.
        return buildString (38) {
            append("GeneratedJsonAdapter(")
            append("VerificationBody")
            append(')')
        }
    }
}
