/*
 * Converts PurchaseVerificationDataImpl to and from a JSON object with the short keys "iV", "pP"
 * and "sED", handing each value to an adapter obtained from Moshi when this adapter is built.
 * Reading collects the three values and tracks in a bit mask which optional keys appeared. It then
 * calls either the plain constructor or a default-arguments constructor that is found by
 * reflection and cached for later calls. Writing emits the same three keys in a fixed order.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PurchaseVerificationDataImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseVerificationDataImpl>() {
    /**
     * The order here fixes what selectName returns: 0 is "iV", 1 is "pP" and 2 is "sED", while -1
     * means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iV", "pP", "sED")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "isValid",
    )
    private val purchasePriceAdapter: JsonAdapter<PurchasePriceImpl?> =
        moshi.adapter(PurchasePriceImpl::class.java, emptySet(), "purchasePrice")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "subscriptionExpirationDate")

    @Volatile
    private var constructorRef: Constructor<PurchaseVerificationDataImpl>? = null

    override fun fromJson(reader: JsonReader): PurchaseVerificationDataImpl {
        var isValid: Boolean? = null
        var purchasePrice: PurchasePriceImpl? = null
        var subscriptionExpirationDate: Long? = null
        reader.beginObject()
        // Starts with every bit set. Bit 1 (value 2) is cleared when "pP" is read and bit 2 (value
        // 4) when "sED" is read, so a bit still set tells the default-arguments constructor to use
        // that parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid",
                        "iV", reader)
                }
                1 -> {
                    purchasePrice = purchasePriceAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    subscriptionExpirationDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }


            }
        }
        reader.endObject()

        // When both optional keys were seen, the mask is -1 & ~2 & ~4 = -7, so no defaults are
        // needed. A missing "iV" throws missingProperty here, while an explicit JSON null for it
        // was already rejected by unexpectedNull in the loop.
        if (mask == -7) return PurchaseVerificationDataImpl(isValid = isValid ?: throw Util.missingProperty("isValid", "iV", reader),
            purchasePrice = purchasePrice,
            subscriptionExpirationDate = subscriptionExpirationDate)


        // Example: {"iV":true,"pP":{...}} ends with mask -3, so "sED" keeps its constructor
        // default. The constructor found here is stored in the volatile field, and concurrent
        // first calls may each perform the lookup.
        val localConstructor = constructorRef
        ?: PurchaseVerificationDataImpl::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            PurchasePriceImpl::class.java,
            Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        return localConstructor.newInstance(isValid ?: throw Util.missingProperty("isValid", "iV", reader),
            purchasePrice,
            subscriptionExpirationDate,
            mask,
            null)
    }

    override fun toJson(writer: JsonWriter, value_: PurchaseVerificationDataImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iV")
        booleanAdapter.toJson(writer, value_.isValid)
        writer.name("pP")
        purchasePriceAdapter.toJson(writer, value_.purchasePrice)
        writer.name("sED")
        nullableLongAdapter.toJson(writer, value_.getTimestamp())
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PurchaseVerificationDataImpl").append(')')
    }
}
