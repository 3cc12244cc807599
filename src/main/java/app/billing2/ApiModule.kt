/*
 * Supplies ReceiptVerificationApi to Dagger by letting the injected Retrofit instance build an
 * implementation of that interface.
 */
package app.billing2

import app.billing.verification.ReceiptVerificationApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
interface ApiModule {
    companion object {

        @Provides
        fun createBillingApi(retrofit: Retrofit): ReceiptVerificationApi {
            return retrofit.create(ReceiptVerificationApi::class.java)
        }
    }
}
