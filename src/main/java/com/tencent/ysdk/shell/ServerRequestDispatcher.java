/*
 * Sends server requests asynchronously and reports each response to the request's
 * responseListener. enqueue posts a message carrying the request to a Handler on a looper from
 * GlobalContext; handleMessage passes it to postRequest, which runs sendRequest on TaskExecutor so
 * the blocking HTTP call stays off the looper thread. One shared instance is created lazily, with
 * its handler set up before it becomes visible.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.shell.framework.GlobalContext;

public class ServerRequestDispatcher {
    public static final int EVENT_POST_REQUEST = 0;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built dispatcher.
     */
    private static volatile ServerRequestDispatcher instance;
    private Handler handler;

    private ServerRequestDispatcher() {
    }

    public static ServerRequestDispatcher getInstance() {
        if(ServerRequestDispatcher.instance == null) {
            synchronized(ServerRequestDispatcher.class) {
                if(ServerRequestDispatcher.instance == null) {
                    ServerRequestDispatcher dispatcher = new ServerRequestDispatcher();
                    // The handler is created before the instance is published, so no thread can
                    // call enqueue on a dispatcher with a null handler.
                    dispatcher.initHandler();
                    ServerRequestDispatcher.instance = dispatcher;
                }
            }
        }

        return ServerRequestDispatcher.instance;
    }

    /**
     * URLs starting with "https:" get an HTTPS client built with the request's own config;
     * anything else gets plain HTTP. startTime is stamped before the call.
     */
    private void sendRequest(ServerRequest request) {
        request.startTime = System.currentTimeMillis();
        String url = request.getUrl();

        HttpClient httpResult;
        if (url.startsWith("https:")) {
            httpResult = HttpRequestFactory.createHttps(url, request.getHttpsConfig());
        } else {
            httpResult = HttpRequestFactory.createHttp(url);
        }
        String str = httpResult.execute(request);

        if (GlobalContext.getInstance().isDebugMode())
        {
            ServerLog.debug("YSDK_SERVER", "=======================================");
            ServerLog.debug("YSDK_SERVER", request.getClass().toString());
            ServerLog.debug("YSDK_SERVER", url);
            ServerLog.debug("YSDK_SERVER", str);
            ServerLog.debug("YSDK_SERVER", String.valueOf(httpResult.getResponseCode()));
            ServerLog.debug("YSDK_SERVER", httpResult.getResponseMessage());
            ServerLog.debug("YSDK_SERVER", "=======================================");
        }

        ServerLog.info("YSDK_SERVER", "traceId= " + request.getTraceId());

        // Failure needs both a non-200 status and an empty body: a 500 with a body goes to
        // onSuccess(500, body), and a 200 with an empty body also goes to onSuccess.
        if((httpResult.getResponseCode() != 200) && (ResponseUtil.isEmpty(str))) {
            if(GlobalContext.getInstance().isDebugMode()) {
                ServerLog.error("YSDK_SERVER", request.getClass().getName());
            }

            ServerLog.error("YSDK_SERVER", "responseBody is null");
            // The failure message is the response message when present, otherwise an empty string.
            if(!ResponseUtil.isEmpty(httpResult.getResponseMessage())) {
                request.responseListener.onFailure(httpResult.getResponseCode(), httpResult.getResponseMessage());
                return;
            }

            request.responseListener.onFailure(httpResult.getResponseCode(), "");
            return;
        }

        request.responseListener.onSuccess(httpResult.getResponseCode(), str);
    }

    public void initHandler() {
        // The handler runs on whichever looper GlobalContext returns for this argument, and every
        // queued request passes through that thread in order.
        Looper looper = GlobalContext.getInstance().getLooper(2);
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EVENT_POST_REQUEST:
                        // Messages whose obj is not a ServerRequest are only logged and never
                        // sent.
                        if(msg.obj != null && (msg.obj instanceof ServerRequest)) {
                            ServerRequestDispatcher.this.postRequest(((ServerRequest) msg.obj));
                            break;
                        }

                        ServerLog.info("YSDK_SERVER", msg.toString());
                }
            }
        };
    }

    private void postRequest(final ServerRequest request) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ServerRequestDispatcher.this.sendRequest(request);
            }
        });
    }

    /**
     * Callable from any thread; what 0 equals EVENT_POST_REQUEST, so the handler routes the
     * message to postRequest.
     */
    public void enqueue(ServerRequest request) {
        Message message = this.handler.obtainMessage();
        message.what = 0;
        message.obj = request;
        this.handler.sendMessage(message);
    }
}
