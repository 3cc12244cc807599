/*
 * Runs external HTTP requests on the injected dispatcher through a lazily resolved ExternalApi.
 * fetch copies the caller's query params and adds signature params when a signature magic is
 * given. It then sends a GET through fetchWithoutBody or a POST through fetchWithBody. A
 * non-successful response throws NetworkException; otherwise fetch returns the body as a stream,
 * or an empty stream when there is no body.
 */
package com.ixtenix.felis.core.networking

import com.ixtenix.felis.core.util.EmptyInputStream
import com.ixtenix.felis.core.networking.ExternalNetworkingService.RequestType
import com.ixtenix.felis.core.util.toStringValues
import context.SignatureMagicType
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import dagger.Lazy
import retrofit2.Response

class ExternalNetworkingServiceImpl(
    // Supplies the API used for the network calls.
    private val restApi: Lazy<ExternalApi>,

    // Supplies the signature query params.
    private val commonQueryParamsProvider: Lazy<CommonQueryParamsProvider>,

    // All requests are dispatched on this
    private val dispatcher: CoroutineDispatcher

) : ExternalNetworkingService {

    override suspend fun fetch(
        type: RequestType,
        url: String,
        jsonBody: String?,
        queryParams: Map<String, String>,
        headers: Map<String, String>,
        signatureMagic: String?
    ): InputStream =
        withContext(dispatcher) {
            linkedMapOf<String, String>().run {
                putAll(queryParams)

                // Provide necessary signature query params
                signatureMagic?.let {
                    // Signature params are put after the caller's params, so a caller entry with
                    // the same key is replaced. The provider is resolved only when a signature is
                    // actually needed.
                    putAll(
                        commonQueryParamsProvider.get().generateSignatureParams(
                            SignatureMagicType.CustomSignatureMagic(it)
                        ).toStringValues()
                    )
                }

                val response = when (type) {
                    RequestType.GET ->
                        fetchWithoutBody(url, jsonBody, this, headers)

                    RequestType.POST ->
                        fetchWithBody(url, jsonBody, this, headers)
                }

                // Retrofit counts only status codes 200 to 299 as successful. Any other response
                // raises NetworkException with the HTTP status code and message.
                if (!response.isSuccessful) {
                    throw ExternalNetworkingService.NetworkException(
                        statusCode = response.code(),
                        message = response.message()
                    )
                }

                // The returned stream reads directly from the response body's source. A null body
                // yields an EmptyInputStream instead of null.
                response.body()?.source()?.inputStream() ?: EmptyInputStream()
            }
        }

    private suspend fun fetchWithoutBody(
        url: String,
        jsonBody: String?,
        queryParams: Map<String, String>,
        headers: Map<String, String>
    ): Response<ResponseBody> {
        // A GET must not carry a body. Passing jsonBody with RequestType.GET throws
        // IllegalStateException instead of silently dropping the body.
        if (jsonBody != null) {
            throw IllegalStateException("Non-body HTTP method cannot contain jsonBody.")
        }

        return restApi.get().fetchWithParams(url, headers, queryParams)
    }

    private suspend fun fetchWithBody(
        url: String,
        jsonBody: String?,
        queryParams: Map<String, String>,
        headers: Map<String, String>
    ) = if (jsonBody != null) {
        // The body is sent with the application/json media type. Without a jsonBody, the POST goes
        // out with query params and headers only.
        val requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
        restApi.get().postBody(url, headers, queryParams, requestBody)
    } else {
        restApi.get().postWithParams(url, headers, queryParams)
    }
}
