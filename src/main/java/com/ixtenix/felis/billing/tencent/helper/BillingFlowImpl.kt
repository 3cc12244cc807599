/*
 * Runs one in-app purchase through YSDK's buyGoods and suspends the caller until the pay callback
 * reports back. launchBillingFlow first loads the pay icon bytes on the storage dispatcher. It
 * then builds a PayItem from the product and a URL-encoded JSON extra-data string holding the
 * package name, uid and the product's transactionId. Both go to YSDK together with a PayListener2
 * that owns the continuation. That listener turns a success into an InAppPurchase mapped from the
 * same product, and each failure it recognises into a resumed exception.
 */
package com.ixtenix.felis.billing.tencent.helper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import billing.InAppPurchase
import billing.mapToInAppPurchase
import com.ixtenix.felis.billing.china.repository.ChinaProductDetails
import com.ixtenix.felis.billing.tencent.R
import com.ixtenix.felis.billing.tencent.model.TencentPayData
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.util.JsonParser
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.pay.PayItem
import com.tencent.ysdk.module.pay.PayListener
import com.tencent.ysdk.module.pay.PayRet
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BillingFlowImpl(
    private val jsonParser: JsonParser,
    private val environmentInfo: EnvironmentInfo,
    private val storageDispatcher: CoroutineDispatcher,
) : BillingFlow {

    override suspend fun launchBillingFlow(
        activity: Activity,
        product: ChinaProductDetails
    ): InAppPurchase {

        // The icon must be loaded before suspendCancellableCoroutine, because its block is not a
        // suspending lambda and cannot call withContext.
        val imageArray = loadPicture(activity)
        return suspendCancellableCoroutine { continuation ->

            val payItem = PayItem().apply {
                id = product.title
                desc = product.description
                // priceAmount is scaled by ten before it reaches YSDK, so a priceAmount of 6 is
                // sent as 60.
                price = product.priceAmount * 10
                name = product.summary
                num = 1
                unit = activity.getString(R.string.fls_tencent_quantity_unit)
            }

            // cpOrderId carries the product's transactionId, which links the YSDK order back to
            // this product.
            val defaultExtraData = TencentPayData(
                appId = activity.packageName,
                uid = environmentInfo.uid,
                cpOrderId = product.transactionId
            )

            // The payload is serialized with the explicit class and then URL-encoded as UTF-8, so
            // braces and quotes become percent escapes such as %7B and %22.
            val extraData =
                jsonParser.toJson(TencentPayData::class.java, defaultExtraData)
                    .let {
                        URLEncoder.encode(it, StandardCharsets.UTF_8.toString())
                    }

            // Only the PayListener2 passed here resumes the continuation, so the coroutine waits
            // until YSDK calls OnPayNotify.
            YSDKApi.buyGoods(
                false, "1", payItem, activity.getString(R.string.felis_tencent_midas_app_key),
                imageArray, extraData, "examplegames", PayListener2(continuation, product)
            )
        }
    }

    /**
     * Decodes the pay_icon drawable and compresses it to PNG bytes on storageDispatcher, keeping
     * this work off the caller's thread; PNG is lossless, so the quality value 100 has no effect.
     */
    suspend fun loadPicture(activity: Activity) : ByteArray {
        return withContext(storageDispatcher) {
            val bitmap = BitmapFactory.decodeResource(
                activity.resources,
                R.drawable.pay_icon
            )

            ByteArrayOutputStream().run {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
                toByteArray()
            }
        }
    }

    /**
     * Each purchase needs its own instance, since resuming the same continuation a second time
     * throws.
     */
    private class PayListener2(
        private val continuation: CancellableContinuation<InAppPurchase>,
        private val product: ChinaProductDetails
    ) : PayListener {
        override fun OnPayNotify(purchaseResult: PayRet?) {
            // payState is read only when ret is 0; any other ret, or a null result, falls to the
            // flag-based errors below.
            if (purchaseResult != null && purchaseResult.ret == 0) {
                when (purchaseResult.payState) {
                    // The purchase is built from the product passed in, not from PayRet, so no
                    // field of the result ends up in it.
                    0 -> continuation.resume(
                        //PAY_STATE_SUCCESS
                        product.mapToInAppPurchase()
                    )
                    1 -> continuation.resumeWithException(
                        //PAY_STATE_CANCEL
                        Exception("error code: ${purchaseResult.payState} Tencent billing canceled by user")
                    )
                    2 -> continuation.resumeWithException(
                        //PAY_STATE_ERROR
                        Exception("error code: ${purchaseResult.payState} Tencent billing pay error by user")
                    )
                    -1 -> continuation.resumeWithException(
                        //PAY_STATE_UNKOWN
                        Exception("error code: ${purchaseResult.payState} Tencent billing unknown by user")
                    )
                }

            } else {
                // A null purchaseResult lands here with a null flag and takes the else branch,
                // giving a message such as "flag:null errorCode:null msg:null"; flag 4001 instead
                // gives the user-cancel message.
                continuation.resumeWithException(
                    when(purchaseResult?.flag) {
                        -1 -> Exception("error code: ${purchaseResult.flag} Tencent billing pay error")
                        4002 -> Exception("error code: ${purchaseResult.flag} Tencent billing payment parameters are incorrect")
                        3100 -> Exception("error code: ${purchaseResult.flag} Tencent billing login status has expired")
                        4001 -> Exception("error code: ${purchaseResult.flag}  Tencent billing canceled by user")
                        else -> Exception("Tencent billing other error: flag:${purchaseResult?.flag} errorCode:${purchaseResult?.errorCode} msg:${purchaseResult?.msg}")
                    }
                )
            }
        }
    }
}
