/*
 * Fetches gateway tokens over the cellular network. requestGwToken stores the callback and hands
 * the URL list to a thread pool, and useCellularNetwork asks ConnectivityManager for a cellular
 * network. Once that network is available, it sends a GET to every URL through it in parallel.
 * Each 200 response body is Base64-encoded and wrapped in a JSON object with its channel, and the
 * collected objects are joined into one JSON array for onSuccess. An empty list, the network
 * timeout, an unavailable network and two empty rounds end in onFail, and each outcome is reported
 * with a status value.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GwTokenRequest {
    /**
     * Null when TLS setup in the constructor fails; doGetGwToken then leaves HTTPS connections
     * with their default socket factory.
     */
    private SSLContext sslContext;
    /**
     * Set on each requestGwToken call and used by every later step, including callbacks running on
     * other threads, so a second request on the same instance replaces the first one's callback.
     */
    private GwTokenCallback callback;
    /**
     * Replaced on every useCellularNetwork round; the timeout handler unregisters whichever
     * callback is stored here when it fires.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Builds a TLS context whose only trust manager is CertTrustManager's instance; any Throwable
     * is logged and leaves sslContext null.
     */
    public GwTokenRequest() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{CertTrustManager.getInstance()}, null);
        } catch (Throwable e) {
            YLog.error("YSDK.GetGwTokenRequest", "init ssl fail");
        }
    }

    /**
     * Reports a request with retry count 0, then stores the callback. The callback must be set
     * before requestGwUrls, because its empty-list path calls it directly.
     */
    @SuppressLint("NewApi")
    public void requestGwToken(@NonNull List<GwUrl> urlList, @NonNull GwTokenCallback callback) {
        reportOneClickRequest(0);
        this.callback = callback;
        requestGwUrls(urlList);
    }

    @SuppressLint("NewApi")
    private void requestGwUrls(List<GwUrl> urlList) {
        // An empty list fails at once with 104003 and status -2, without touching the network.
        if (urlList.isEmpty()) {
            callback.onFail(104003, "urlList empty");
            reportOneClickResult(-2, 0);
            return;
        }

        // 使用移动数据网络获取Token
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Starts at round 0. The status argument only matters once the retry limit is
                // reached, and retries always pass -1.
                useCellularNetwork(0, 0, urlList);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void useCellularNetwork(final int curRetry, final int oneClickResultStatus, final List<GwUrl> gwUrlList) {
        YLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork start");

        final int maxRetry = 2;
        if (curRetry >= maxRetry) {
            YLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork fail after maxRetry " + curRetry);
            callback.onFail(104005, "gw url token empty");
            reportOneClickResult(oneClickResultStatus, 0);
            return;
        }

        // Round 0 was already reported by requestGwToken, so only later rounds report their retry
        // count here.
        if (curRetry > 0) {
            reportOneClickRequest(curRetry);
        }
        // Requests a network with internet capability on cellular transport, so tokens go over
        // mobile data even when another network is the default.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        final ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest networkRequest = builder.build();

        // Start time for the "changeTime" seconds logged by both network callbacks.
        final long curUseCellularNetworkTimeStamp = System.currentTimeMillis();
        YLog.error("YSDK.GetGwTokenRequest", "useCellularNetwork curUseCellularNetworkTimeStamp= " + curUseCellularNetworkTimeStamp);

        // 超时内未收到网络回调时, 按移动网络不可用处理
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 88564:
                        if (cm != null) {
                            cm.unregisterNetworkCallback(networkCallback);
                        }
                        callback.onFail(104004, "cellular network unavailable");
                        reportOneClickResult(-4, 0);
                        break;
                }
            }
        };

        // Both overrides first remove message 88564, so the timeout cannot also fire after the
        // system has answered.
        networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onUnavailable() {
                super.onUnavailable();

                handler.removeMessages(88564);

                long curTimeStamp = System.currentTimeMillis();
                YLog.error("YSDK.GetGwTokenRequest", "onUnavailable curTimeStamp= " + curTimeStamp + " , changeTime= " + (curTimeStamp - curUseCellularNetworkTimeStamp) / 1000.0);

                callback.onFail(104004, "cellular network unavailable");
                if (cm != null) {
                    cm.unregisterNetworkCallback(this);
                }

                int uploadOneClickResultStatus = -5;

                reportOneClickResult(uploadOneClickResultStatus, 0);
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                handler.removeMessages(88564);

                long curTimeStamp = System.currentTimeMillis();
                YLog.error("YSDK.GetGwTokenRequest", "onAvailable curTimeStamp= " + curTimeStamp + " , changeTime= " + (curTimeStamp - curUseCellularNetworkTimeStamp) / 1000.0);

                YLog.debug("YSDK.GetGwTokenRequest", "onAvailable");

                // A thread-safe list, because the scheduled tasks add tokens concurrently. The
                // latch counts one per URL, so await returns once every task has counted down.
                final List<String> gwTokenList = new CopyOnWriteArrayList<>();
                final CountDownLatch countDownLatch = new CountDownLatch(gwUrlList.size());

                YLog.debug("YSDK.GetGwTokenRequest", "gwUrlSize= " + gwUrlList.size());

                // Retry rounds wait 200 ms before each request and use a 2000 ms connect/read
                // timeout instead of 5000 ms.
                int retryWaitTimeMs = 0;
                if (curRetry > 0) {
                    retryWaitTimeMs = 200;
                }

                final int requestTimeout = curRetry > 0 ? 2000 : 5000;
                YLog.debug("YSDK.GetGwTokenRequest", "retryWaitTimeMs= " + retryWaitTimeMs);

                for (final GwUrl gwUrl : gwUrlList) {

                    // Every task counts down whether or not it got a token, so a failed URL does
                    // not hold up the latch.
                    ThreadPool.getInstance().schedule(new Runnable() {
                        @Override
                        public void run() {
                            GwTokenResult gwTokenResult = requestGwToken(requestTimeout, gwUrl, network);
                            YLog.debug("YSDK.GetGwTokenRequest", "gwTokenResult= " + gwTokenResult.toString());
                            if (!TextUtils.isEmpty(GwTokenResult.getResult(gwTokenResult))) {
                                YLog.debug("YSDK.GetGwTokenRequest", "");
                                gwTokenList.add(GwTokenResult.getResult(gwTokenResult));
                            }
                            countDownLatch.countDown();
                        }
                    }, retryWaitTimeMs);

                }
                // Waits at most 6000 ms. A timeout returns false without setting awaitFailed, so
                // tokens collected so far are still used; only an exception such as an
                // interruption marks the round failed.
                boolean awaitFailed = false;
                try {
                    countDownLatch.await(6000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    YLog.debug("YSDK.GetGwTokenRequest", "gwUrl countDownLatch fail " + e.getMessage());
                    awaitFailed = true;
                }

                YLog.debug("YSDK.GetGwTokenRequest", "useCellularNetwork finish");

                // With no token or a failed wait, this network callback is unregistered and the
                // next round starts with curRetry + 1 and status -1.
                if (gwTokenList.isEmpty() || awaitFailed) {
                    if (cm != null) {
                        cm.unregisterNetworkCallback(this);
                    }
                    useCellularNetwork(curRetry + 1, -1, gwUrlList);
                } else {
                    YLog.debug("YSDK.GetGwTokenRequest", "tokenListSize= " + gwTokenList.size());
                    // For example, two tokens become a JSON array of two strings, each holding the
                    // text of a data/channel object.
                    String joinUrls = joinUrls(gwTokenList);
                    callback.onSuccess(joinUrls);
                    // Reports status 1 with the seconds from network availability to completion;
                    // for example, 1500 ms is reported as 1.5.
                    reportOneClickResult(1, (System.currentTimeMillis() - curTimeStamp) / 1000.0);
                    if (cm != null) {
                        cm.unregisterNetworkCallback(this);
                    }
                }
            }


        };

        // The timeout message is posted only after the request is registered, giving the system
        // 1000 ms to call back.
        cm.requestNetwork(networkRequest, networkCallback);

        Message message = Message.obtain();
        message.what = 88564;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Follows 302 redirects recursively with the same timeout and network. doGetGwToken has
     * already rewritten the GwUrl to the Location value, so each hop requests the new address, and
     * each hop adds one level of recursion.
     */
    private GwTokenResult requestGwToken(int requestTimeout, GwUrl gwUrl, Network network) {
        GwTokenResult gwTokenResult = doGetGwToken(requestTimeout, gwUrl, network);
        YLog.debug("YSDK.GetGwTokenRequest", "requestGwTokenResult= " + gwTokenResult.toString());
        if (GwTokenResult.isRedirect(gwTokenResult)) {
            return requestGwToken(requestTimeout, GwTokenResult.getGwUrl(gwTokenResult), network);
        }
        return gwTokenResult;
    }

    /**
     * Sends one GET through the given network and returns an empty result, a token result or a
     * redirect; any exception is logged and yields the empty result.
     */
    private GwTokenResult doGetGwToken(int requestTimeout, GwUrl gwUrl, Network network) {

        YLog.info("YSDK.GetGwTokenRequest", "startRequest");

        // Start time read by logRequestTime after the request, failures included.
        gwUrl.markStartTime();

        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        HttpURLConnection urlConnection = null;

        GwTokenResult gwTokenResult = new GwTokenResult();

        try {
            URL url = new URL(gwUrl.getUrl());
            YLog.debug("YSDK.GetGwTokenRequest", "doGet url= " + url + " ,channel= " + gwUrl.getChannel());

            urlConnection = (HttpURLConnection) network.openConnection(url);

            // HTTPS connections use the custom TLS context when it was created; plain HTTP
            // connections are left as opened.
            if (urlConnection instanceof HttpsURLConnection && sslContext != null) {
                YLog.debug("YSDK.GetGwTokenRequest", "conn is httpsConnection");
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            urlConnection.setReadTimeout(requestTimeout);
            urlConnection.setConnectTimeout(requestTimeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");

            // 获取返回码
            int retCode = urlConnection.getResponseCode();
            YLog.debug("YSDK.GetGwTokenRequest", "doGet responseCode= " + retCode);

            // 返回码为200的情况下进行输出流操作
            if (retCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outStream = new ByteArrayOutputStream();

                // Reads the whole body into memory in 128-byte chunks until end of stream.
                int len;
                byte buffer[] = new byte[128];

                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();

                byte[] fullBytes = outStream.toByteArray();
                YLog.debug("YSDK.GetGwTokenRequest", "tokenResult length= " + fullBytes.length);
                // Base64 without line breaks keeps binary bytes intact inside JSON; for example,
                // the bytes of "abc" become "YWJj".
                String encodeResult = Base64.encodeToString(fullBytes, Base64.NO_WRAP);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", encodeResult);
                jsonObject.put("channel", gwUrl.getChannel());
                GwTokenResult.setResult(gwTokenResult, jsonObject.toString());
            } else if (retCode == 302) {
                String newUrl = urlConnection.getHeaderField("Location");
                gwUrl.setUrl(newUrl);
                YLog.debug("YSDK.GetGwTokenRequest", "newUrl= " + newUrl);
                GwTokenResult.setRedirect(gwTokenResult, true);
                GwTokenResult.setGwUrl(gwTokenResult, gwUrl);
            }
        } catch (Exception e) {
            YLog.error("YSDK.GetGwTokenRequest", "doGet fail= " + e.getMessage());
        } finally {
            // 关闭资源
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    YLog.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
                }
            }
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    YLog.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
                }
            }
            // 断开连接
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Runs after the finally block, so timing is logged for failed requests too.
        logRequestTime(gwUrl);
        return gwTokenResult;
    }

    private void logRequestTime(GwUrl gwUrl) {
        // Milliseconds since markStartTime, shown as seconds; for example, 2350 ms logs 2.35.
        double requestTime = (System.currentTimeMillis() - gwUrl.getStartTime()) / 1000.0;
        YLog.info("YSDK.GetGwTokenRequest", "requestTime= " + requestTime + "s");
    }

    /**
     * Each string is added as a JSON string element, so the object text is escaped inside the
     * array.
     */
    private String joinUrls(List<String> urlList) {
        JSONArray array = new JSONArray();
        for (String res : urlList) {
            array.put(res);
        }
        return array.toString();
    }

    /**
     * retryCount is 0 for the first round and 1 for the retry; loginType is always "9" in this
     * report.
     */
    private void reportOneClickRequest(int retryCount) {
        Map<String, String> values = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().getLoginRecord(ret);
        values.put("loginType", "9");
        values.put("phoneOneClickRetryClicks", "" + retryCount);
        values.put("offerid", AppContext.getInstance().getOfferId());
        values.put("channel", AppContext.getInstance().getChannel());
        ReportManager.report("YSDK_User_OneClick_Request", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, values, System.currentTimeMillis(), true, EventAction.Default, "");
    }

    private void reportOneClickResult(int status, double costTime) {
        Map<String, String> values = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().getLoginRecord(ret);
        // loginType is "11" in the cloud environment and "9" otherwise. Statuses used in this
        // class are 1 for success, -1 for retries exhausted, -2 for an empty list, -4 for timeout
        // and -5 for an unavailable network.
        values.put("loginType", CloudConfig.getInstance().isCloudEnv() ? "11" : "9");
        values.put("oneClickRequestStatus", "" + status);
        values.put("phoneOneClickCosTimeSeconds", "" + costTime);
        values.put("offerid", AppContext.getInstance().getOfferId());
        values.put("channel", AppContext.getInstance().getChannel());
        ReportManager.report("YSDK_User_OneClick_Result", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, values, System.currentTimeMillis(), true, EventAction.Default, "");
    }

    /**
     * onFail codes used here are 104003 for an empty list, 104004 for no cellular network and
     * 104005 for no token after retries.
     */
    public interface GwTokenCallback {
        void onSuccess(String gwTokenInfo);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * The private constructor means only this class creates results; fields are reached only
     * through the static accessors.
     */
    public static class GwTokenResult {

        @Override
        public String toString() {
            // Masks a non-empty token as "***", so logging a result does not print the token.
            return "GwTokenResult{" +
                    "isRedirect=" + isRedirect +
                    ", result='" + (TextUtils.isEmpty(result) ? "" : "***") + '\'' +
                    ", gwUrl=" + gwUrl +
                    '}';
        }

        private boolean isRedirect = false;
        private String result = "";
        private GwUrl gwUrl;

        private GwTokenResult() {
        }

        public static GwUrl setGwUrl(GwTokenResult obj, GwUrl gwUrl) {
            return obj.gwUrl = gwUrl;
        }

        public static String getResult(GwTokenResult obj) {
            return obj.result;
        }

        /**
         * Like the other setters, returns the value it assigned.
         */
        public static String setResult(GwTokenResult obj, String result) {
            return obj.result = result;
        }

        public static boolean setRedirect(GwTokenResult obj, boolean isRedirect) {
            return obj.isRedirect = isRedirect;
        }


        public static boolean isRedirect(GwTokenResult gwTokenResult) {
            return gwTokenResult.isRedirect;
        }

        public static GwUrl getGwUrl(GwTokenResult gwTokenResult) {
            return gwTokenResult.gwUrl;
        }
    }


}
