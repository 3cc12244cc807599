/*
 * Sends HTTP requests through a shared client and reports each outcome to a RequestCallback. Each
 * request calls onStart, checks that a context exists and that the network is up, and packs its
 * arguments into a request object. It then submits that object with an HttpResponseHandler bound
 * to the main looper. The handler keeps every argument so it can resend the same request. The
 * enabled flag is shared by every request on this client, and the handler clears it before
 * resending, so later failures go to reportError.
 */
package oauth.http;

import android.content.Context;
import android.os.Looper;

import com.baidu.a.b.i;
import com.baidu.a.b.m_2;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import oauth.util.NetworkUtils;

public class HttpRequestClient {
    private i client;

    private Context context;
    /**
     * Starts true. The response handler clears it before its resend, or on a 304 error. After
     * that, failures are reported rather than retried.
     */
    private boolean enabled = true;

    public HttpRequestClient() {
        client = i.a();
        // The context may be null here. In that case checkNetwork fails every request with -206.
        context = com.baidu.oauth.sdkbqt.auth.b_2.b().getContext();
    }

    public void requestWithCallback(String url, DefaultRequest request, HashMap<String, String> headers,
                           List<HttpCookie> cookies, String charSet, int timeout,
                           RequestCallback callback) {

        // onStart fires before any check, so the callback sees onStart even when the request fails
        // at once.
        callback.onStart();

        if (!checkNetwork(callback)) {
            return;
        }

        m_2 httpRequest = buildRequest(url, request, headers, cookies, charSet, timeout);
        client.b(context, httpRequest,
                new HttpResponseHandler(
                        this,
                        Looper.getMainLooper(),
                        callback.isSuccess(),
                        callback,
                        url,
                        request,
                        headers,
                        cookies,
                        charSet,
                        timeout

                ));
    }

    /**
     * Returns true only when a context exists and the network is available. On failure it calls
     * onFailure with -206 when there is no context, or -203 when there is no network, then calls
     * onFinish itself, so the caller only has to return.
     */
    private boolean checkNetwork(RequestCallback callback) {
        if (context == null) {
            callback.onFailure(null, -206, "SDK未初始化");
            callback.onFinish();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(null, -203, "网络异常");
            callback.onFinish();
        } else {
            return true;
        }
        return false;
    }

    private m_2 buildRequest(String url, DefaultRequest request, HashMap<String, String> headers,
                         List<HttpCookie> cookies, String charSet, int timeout) {
        m_2 httpRequest = new m_2();
        httpRequest.a = url;
        httpRequest.d = request;
        httpRequest.h = headers;
        httpRequest.b = cookies;
        httpRequest.c = charSet;
        httpRequest.e = timeout;
        return httpRequest;
    }

    /**
     * Maps the error to a code by its simple class name. An SSLPeerUnverifiedException gives -203,
     * and anything else, including a null error, gives -201. For example, a SocketTimeoutException
     * yields -201.
     */
    void reportError(RequestCallback callback, Throwable error, String message) {
        String className = error == null ? null : error.getClass().getSimpleName();
        int errorCode = SSLPeerUnverifiedException.class.getSimpleName().equals(className) ?
                -203 : -201;
        callback.onFailure(error, errorCode, message);
    }

    /**
     * Passes null headers and a timeout of 0 on to requestWithCallback.
     */
    public void requestWithCookies(String url, DefaultRequest request, List<HttpCookie> cookies,
                                   String charSet, RequestCallback callback) {
        requestWithCallback(url, request, null, cookies, charSet, 0, callback);
    }

    /**
     * Adds null cookies and a null charset on top of requestWithCookies.
     */
    public void requestSimple(String url, DefaultRequest request, RequestCallback callback) {
        requestWithCookies(url, request, null, null, callback);
    }

    boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the new value, not the previous one.
     */
    boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return enabled;
    }
}
