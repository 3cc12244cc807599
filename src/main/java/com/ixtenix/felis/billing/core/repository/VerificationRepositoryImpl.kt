/*
 * Verifies a purchase against a receipt verification API and reports the result to a billing
 * callback. handleEvent works asynchronously in the injected scope: it generates IAP signature
 * parameters, builds a JSON body from the purchase and its product details through
 * createRequestBody, and turns the reply into verification data with the price and expiry helpers.
 * Prices come from local product details first and from the server's receipt otherwise.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCallback
import com.ixtenix.felis.billing.core.billingMarker
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.billing.core.verification.VerificationProductType
import com.ixtenix.felis.billing.core.verification.VerificationResponse
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.toStringValues
import context.SignatureMagicType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Loggers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.verification.PurchaseRecord
import app.billing.verification.ReceiptVerificationApi

internal class VerificationRepositoryImpl(
    val jsonParser: JsonParser,
    val api: ReceiptVerificationApi,
    val commonQueryParamsProvider: CommonQueryParamsProvider,
    val environmentInfo: EnvironmentInfo,
    val scope: CoroutineScope,
) : PurchaseEventListener {

    override fun handleEvent(request: PurchaseRecord, listener: BillingCallback<Purchase.PurchaseReceipt>) {
        scope.launch {
            // The signature params are generated outside runCatching, so only failures from
            // building the body or from the API call reach listener.onError.
            val signatureParams = commonQueryParamsProvider.generateSignatureParams(
                SignatureMagicType.IapSignatureMagic,
            )
            val stringParams = signatureParams.toStringValues()

            runCatching {
                val body = createRequestBody(request)
                api.verifyReceipt(body, stringParams)
            }
                .onSuccess { response ->
                    val isValid = response.responseCode == 200
                    // Only a response code of exactly 200 counts as valid; any other code still
                    // goes to onSuccess, with isValid false, not to onError.
                    listener.onSuccess(
                        PurchaseVerificationDataImpl(
                            isValid,
                            buildPurchasePrice(request, response),
                            resolveExpiryTime(request, response),
                        ),
                    )
                }
                .onFailure { throwable ->
                    listener.onError(throwable)
                }
        }
    }

    fun createRequestBody(request: PurchaseRecord): RequestBody {
        // Consumable and NonConsumable both map to ONE_TIME_PURCHASE; only Subscription is sent as
        // SUBSCRIPTION.
        val productType = when (request.productDetails.type) {
            InAppProduct.InAppProductType.Subscription -> VerificationProductType.SUBSCRIPTION
            InAppProduct.InAppProductType.Consumable,
            InAppProduct.InAppProductType.NonConsumable,
            -> VerificationProductType.ONE_TIME_PURCHASE
        }
        // The timestamp is the moment the body is built, and the price favours the introductory
        // price, sent as the string form of the Double.
        val verificationBody = VerificationBody(
            appId = environmentInfo.appId,
            promotionalPurchase = request.purchase.isPromotional,
            timestamp = System.currentTimeMillis(),
            purchaseToken = request.purchase.token,
            orderId = request.purchase.transactionId,
            productId = request.purchase.productId,
            productType = productType,
            removeAds = request.productDetails.isAvailable(),
            subscriptionId = request.offerId,
            price = resolvePrice(request)?.toString(),
            formattedPrice = request.productDetails.formattedPrice,
            currency = request.productDetails.currencyId,
            marketplaceCountryCode = null,
            purchaseState = request.purchase.state.name,
            restoredFromHistory = request.purchase.restoredFromHistory,
        )

        // The body is serialized through jsonParser and parsed again as a JSONObject, so the
        // optional orderId and tag strings can be added as nested objects under d and stD.
        val json = JSONObject(jsonParser.toJson(VerificationBody::class.java, verificationBody))
        request.orderId?.let { orderId ->
            runCatching {
                // The orderId string has to parse as a JSON object; if it does not, the key is
                // left out and the body is still sent.
                json.put("d", JSONObject(orderId))
            }.onFailure {
                // Logger and marker are fetched, but nothing is written
                Loggers.logger()
                billingMarker()
            }
        }
        request.tag?.let { tag ->
            runCatching {
                json.put("stD", JSONObject(tag))
            }.onFailure {
                // Logger and marker are fetched, but nothing is written
                Loggers.logger()
                billingMarker()
            }
        }
        return json.toString().toRequestBody(
            "application/json".toMediaTypeOrNull(),
        )
    }

    fun resolvePrice(request: PurchaseRecord): Double? {
        // Example: introductoryPrice 0.99 and price 4.99 give 0.99; a null introductory price
        // falls back to 4.99.
        return request.productDetails.introductoryPrice ?: request.productDetails.price
    }

    fun buildPurchasePrice(
        request: PurchaseRecord,
        response: VerificationResponse,
    ): PurchasePriceImpl? {
        // Local product details are used only when price and currency are both known; for example,
        // price 4.99 with a null currency falls through to the receipt.
        val price = resolvePrice(request)
        val currency = request.productDetails.currencyId
        if (price != null && currency != null) {
            return PurchasePriceImpl(price, currency)
        }
        // The receipt is used only if it has both a currency and a price; otherwise, or when there
        // is no verification data, the result is null.
        return response.verificationData?.receipt?.let { receipt ->
            if (receipt.currency != null && receipt.price != null) {
                PurchasePriceImpl(receipt.price, receipt.currency)
            } else {
                null
            }
        }
    }

    fun resolveExpiryTime(request: PurchaseRecord, response: VerificationResponse): Long? {
        // Purchases that are not subscriptions never get an expiry, even when the response
        // includes one.
        return if (request.productDetails.type == InAppProduct.InAppProductType.Subscription) {
            response.verificationData?.purchaseInfo?.subscriptionExpirationDate
        } else {
            null
        }
    }
}
