/*
 * Passes platform requests through a Handler on a looper from AppContext, then runs each one on
 * the shared ThreadPool. sendRequest posts a message with what 0, and the handler hands its
 * request to the pool. executeRequest picks an HTTP provider by URL scheme, runs the request,
 * logs, and calls the request's listener with success or failure. getInstance sets up the handler
 * before the instance is published.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.shell.framework.AppContext;

public class RequestDispatcher {

    /**
     * volatile so that a thread which sees a non-null instance also sees it fully built, handler
     * included.
     */
    private static volatile RequestDispatcher instance;

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    // The handler is created before the instance is assigned, so no thread can get
                    // a dispatcher whose handler is still null.
                    RequestDispatcher dispatcher = new RequestDispatcher();
                    dispatcher.initHandler();
                    instance = dispatcher;
                }
            }
        }
        return instance;
    }

    private Handler handler;

    public void initHandler() {
        // Bound to the looper AppContext returns for index 2, so handleMessage runs on that
        // looper's thread.
        Looper looper = AppContext.getInstance().getLooper(2);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // A message with what 0 but no PlatformRequest payload is only logged; any
                        // other what value is ignored.
                        if (msg.obj != null && msg.obj instanceof PlatformRequest) {
                            dispatchRequest((PlatformRequest) msg.obj);
                        } else {
                            YLog.i("YSDK_SERVER", msg.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void dispatchRequest(final PlatformRequest request) {
        // The network call moves off the looper thread, so a slow request does not hold up later
        // messages; requests can therefore finish out of order.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(request);
            }
        });
    }

    public void sendRequest(PlatformRequest request) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = request;
        handler.sendMessage(msg);
    }

    private void executeRequest(final PlatformRequest request) {
        // startTime records when the request starts on a pool thread, not when sendRequest was
        // called.
        request.startTime = System.currentTimeMillis();
        String url = request.getApiName();
        SdkInfoProvider provider;
        // https URLs also give the factory the request's origin host; other URLs use the URL
        // alone.
        if (url.startsWith("https:")) {
            provider = HttpClientFactory.create(url, request.getOriginHost());
        } else {
            provider = HttpClientFactory.create(url);
        }
        String responseBody = provider.getPlatform(request);
        if (AppContext.getInstance().isDebugMode()) {
            YLog.d("YSDK_SERVER", "=======================================");
            YLog.d("YSDK_SERVER", request.getClass().toString());
            YLog.d("YSDK_SERVER", url);
            YLog.d("YSDK_SERVER", responseBody);
            YLog.d("YSDK_SERVER", String.valueOf(provider.getType()));
            YLog.d("YSDK_SERVER", provider.getChannel());
            YLog.d("YSDK_SERVER", "=======================================");
        }
        YLog.i("YSDK_SERVER", "traceId= " + request.getTraceId());

        // Failure needs both a value other than 200 from getType and an empty body: a non-200
        // value with a body, or 200 with an empty body, still goes to onSuccess.
        if (provider.getType() != 200 && StringUtils.isEmpty(responseBody)) {
            if (AppContext.getInstance().isDebugMode()) {
                YLog.w("YSDK_SERVER", request.getClass().getName());
            }
            YLog.w("YSDK_SERVER", "responseBody is null");
            if (StringUtils.isEmpty(provider.getChannel())) {
                request.responseListener.onFailure(provider.getType(), "");
            } else {
                request.responseListener.onFailure(provider.getType(), provider.getChannel());
            }
        } else {
            // The listener receives both the getType value and the body, so it must check the
            // value itself.
            request.responseListener.onSuccess(provider.getType(), responseBody);

        }
    }
}
