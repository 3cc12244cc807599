/*
 * Receives the outcome of one request sent by HttpRequestClient and routes it to the
 * RequestCallback. On success it passes the status, body and headers to onSuccess, and e() calls
 * onFinish. On failure it resends the stored request through the owner while the owner's enabled
 * flag is set, clearing the flag first. A 304 error clears the flag beforehand, so that failure is
 * reported at once.
 */
package oauth.http;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;

public class HttpResponseHandler extends com.baidu.a.b.d_2 {
    /**
     * The client whose enabled flag and requestWithCallback are used for the retry and whose
     * reportError handles final failures.
     */
    private final HttpRequestClient owner;
    private final RequestCallback callback;
    /**
     * The original request arguments, kept so that a retry can rebuild exactly the same request.
     */
    private final String url;
    private final DefaultRequest requestMethod;
    private final HashMap headers;
    private final List cookies;
    private final String charSet;
    private final int timeout;

    public HttpResponseHandler(HttpRequestClient owner, Looper looper, boolean shouldResponse,
                               RequestCallback callback, String url,
                               DefaultRequest method, HashMap headers, List cookies,
                               String charSet, int timeout) {
        super(looper, shouldResponse);
        this.owner = owner;
        this.callback = callback;
        this.url = url;
        requestMethod = method;
        this.headers = headers;
        this.cookies = cookies;
        this.charSet = charSet;
        this.timeout = timeout;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(int statusCode, String responseBody, HashMap<String, String> headers) {
        callback.onSuccess(statusCode, responseBody, headers);
    }

    @Override
    public void d(Throwable error, String content) {
        // 304 时不再重试
        if (error instanceof com.baidu.a.b.b_2) {
            com.baidu.a.b.b_2 httpError = (com.baidu.a.b.b_2) error;
            if (httpError.a == 304) {
                owner.setEnabled(false);
            }
        }
        if (owner.isEnabled()) {
            // 重试一次
            owner.setEnabled(false);
            owner.requestWithCallback(url, requestMethod, headers, cookies, charSet, timeout, callback);
        } else {
            owner.reportError(callback, error, content);
        }
    }

    @Override
    public void e() {
        callback.onFinish();
    }
}
