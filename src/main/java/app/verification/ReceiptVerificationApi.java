package app.verification;

import com.ixtenix.felis.billing.core.verification.VerificationResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import od.a_2;
import od.o;
import od.u;

import okhttp3.RequestBody;

/**
 * Verification endpoint; the trailing Continuation makes verify a Kotlin suspending call that
 * yields a VerificationResponse.
 */
public interface ReceiptVerificationApi {

    @o("/rest/receipts/v2/users")
    Object verify(
            @a_2 RequestBody requestBody,
            @u Map<String, String> paramMap,
            Continuation<? super VerificationResponse> continuation
    );

}
