/*
 * Retrofit declaration of a POST to /rest/receipts/v2/users that sends the given body with extra
 * query parameters. The trailing Continuation makes it a Kotlin suspend call that yields a
 * VerificationResponse.
 */
package app.verification;

import com.ixtenix.felis.billing.core.verification.VerificationResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;

public interface ReceiptVerificationApi {

    @POST("/rest/receipts/v2/users")
    Object verify(
            @Body RequestBody requestBody,
            @QueryMap Map<String, String> paramMap,
            Continuation<? super VerificationResponse> continuation
    );

}
