/*
 * Turns a configured Retrofit instance into a ReceiptVerificationApi client for receipt
 * verification calls.
 */
package app.billing

import app.billing.verification.ReceiptVerificationApi
import retrofit2.Retrofit

interface ApiModule {

    companion object ApiProvider {

        fun provideApi(retrofit: Retrofit): ReceiptVerificationApi {
            return retrofit.create(ReceiptVerificationApi::class.java)
        }
    }
}
