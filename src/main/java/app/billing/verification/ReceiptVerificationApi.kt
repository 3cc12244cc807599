package app.billing.verification

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import za.a_2
import za.o_2
import za.u_2

interface ReceiptVerificationApi {

    /**
     * Receipts are sent to this path; params go into the request alongside the body.
     */
    @o_2("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @a_2 body: RequestBody,
        @u_2 params: Map<String, String>,
    ): VerificationResponse
}
