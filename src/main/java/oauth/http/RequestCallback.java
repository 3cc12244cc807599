/*
 * Base callback for HttpRequestClient requests. Subclasses override the hooks, and onSuccess
 * forwards only the status and body to handleResponse, dropping the headers.
 */
package oauth.http;

import java.util.HashMap;

public class RequestCallback {
    /**
     * Read through isSuccess() and passed as the second flag to HttpResponseHandler's constructor.
     */
    public boolean success;

    public RequestCallback(boolean success) {
        this.success = success;
    }

    /**
     * 得到数据
     */
    public void handleResponse(int statusCode, String content) {
        // Throws NullPointerException unless overridden, so a subclass that receives onSuccess
        // must override this method or onSuccess.
        throw null;
    }

    /**
     * 调用handleResponse处理。
     */
    public void onSuccess(int statusCode, String content, HashMap<String, String> headMap) {
        handleResponse(statusCode, content);
    }

    /**
     * 请求开始
     */
    public void onStart() {
    }

    /**
     * 错误
     */
    public void onFailure(Throwable e, int errorCode, String errorMessage) {
    }

    /**
     * 结束流程
     */
    public void onFinish() {
    }


    public boolean isSuccess() {
        return success;
    }
}
