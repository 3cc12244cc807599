/*
 * Retrofit description of the receipt check: a suspending POST sending a raw body, with each map
 * entry appended as a query parameter.
 */
package app.billing.verification

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ReceiptVerificationApi {

    @POST("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @Body body: RequestBody,
        @QueryMap params: Map<String, String>,
    ): VerificationResponse
}
