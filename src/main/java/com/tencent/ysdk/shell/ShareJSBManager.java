/*
 * Bridges web-page share requests to ShareApi and sends the result back to the page through
 * JsBridge. Each share method stores the callback id, index, function name and bridge, plus the
 * share fields read from the request URI's query. It then registers the callback and asks ShareApi
 * to share to one target. When ShareApi reports cancel, error or success, the callback passes the
 * result to sendCallback, which posts it as JSON through the stored bridge and clears the callback
 * data. Only one pending request is kept, so a new request overwrites the previous one's callback
 * data.
 */
package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJSBManager {
    /**
     * Public and checked on every request; when false, share calls only log a warning and do
     * nothing.
     */
    public boolean enabled;

    public static synchronized ShareJSBManager getInstance() {
        if (instance == null) {
            instance = new ShareJSBManager();
        }
        return instance;
    }

    /**
     * 分享给QQ空间
     *
     * @param jsBridge JsBridge实例
     * @param params   分享内容URL中的参数部分
     * @param func     回调函数名
     */
    public synchronized void shareToQZone(JsBridge jsBridge, Uri params, int index, String func, String id) {
        // Uses the fields saveParams has just stored; both run inside this synchronized method, so
        // another request cannot replace them in between.
        if (saveParams(id, func, index, params, jsBridge)) {
            shareApi.shareURLToQZone(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
        }
    }

    /**
     * 分享给QQ好友
     *
     * @param jsBridge JsBridge实例
     * @param params   分享内容URL中的参数部分
     * @param func     回调函数名
     */
    public synchronized void shareToQQFriend(JsBridge jsBridge, Uri params, int index, String func, String id) {
        if (saveParams(id, func, index, params, jsBridge)) {
            shareApi.shareURLToQQFriend(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
        }
    }

    /**
     * 分享给微信朋友圈
     *
     * @param jsBridge JsBridge实例
     * @param params   分享内容URL中的参数部分
     * @param func     回调函数名
     */
    public synchronized void shareToWXTimeline(JsBridge jsBridge, Uri params, int index, String func, String id) {
        if (saveParams(id, func, index, params, jsBridge)) {
            shareApi.shareURLToWXTimeline(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
        }
    }

    /**
     * 分享给微信好友
     *
     * @param jsBridge JsBridge实例
     * @param params   分享内容URL中的参数部分
     * @param func     回调函数名
     */
    public synchronized void shareToWXFriend(JsBridge jsBridge, Uri params, int index, String func, String id) {
        if (saveParams(id, func, index, params, jsBridge)) {
            shareApi.shareURLToWXFriend(thumbUrl, pageUrl, shareTitle, shareDescription, shareExtInfo);
        }
    }

    private synchronized void sendCallback(ShareRet ret) {
        // Skips sending when no request is pending, e.g. a second result after the callback data
        // was already cleared.
        if (jsBridge != null && !TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(callbackFunc)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("shareType", ret.shareType.name());
                obj.put("isFromCap", ret.isFromCap);
                obj.put("retCode", ret.retCode);
                obj.put("extInfo", ret.extInfo);
                obj.put("retMsg", ret.retMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsBridge.sendResult(callbackId, callbackIndex, callbackFunc, obj.toString());
            // Clearing after sending means each stored request gets at most one result through
            // this path.
            callbackId = null;
            callbackIndex = 0;
            callbackFunc = null;
        }
    }

    private boolean isEnabled() {
        if (!enabled) {
            YLog.warn("ShareJSBManager is closed ,set Config Enable first.");
        }
        return enabled;
    }

    private boolean saveParams(String id, String func, int index, Uri params, JsBridge bridge) {
        if (!isEnabled()) {
            return false;
        }
        // Covers the case where the switch was off at construction and enabled was later set to
        // true.
        if (shareApi == null) {
            shareApi = ShareApi.getInstance();
            callback = new ShareCallbackImpl();
        }
        callbackId = id;
        callbackIndex = index;
        callbackFunc = func;
        jsBridge = bridge;
        // Missing query parameters become null and are passed to ShareApi as null.
        thumbUrl = params.getQueryParameter("thumbURL");
        pageUrl = params.getQueryParameter("pageURL");
        shareTitle = params.getQueryParameter("title");
        shareDescription = params.getQueryParameter("description");
        shareExtInfo = params.getQueryParameter("extInfo");
        // The same callback object is registered again on each request.
        shareApi.regShareCallBack(callback);
        return true;
    }

    private ShareApi shareApi;
    private ShareCallbackImpl callback;
    private String thumbUrl;
    private String pageUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareExtInfo;

    private String callbackId;
    private String callbackFunc;
    private JsBridge jsBridge;
    private int callbackIndex;

    private static ShareJSBManager instance;

    public class ShareCallbackImpl implements ShareCallBack {
        private ShareCallbackImpl() {
        }

        @Override
        public void onCancel(ShareRet ret) {
            onShareResult(ShareJSBManager.this, ret);
        }

        @Override
        public void onError(ShareRet ret) {
            onShareResult(ShareJSBManager.this, ret);
        }

        @Override
        public void onSuccess(ShareRet ret) {
            onShareResult(ShareJSBManager.this, ret);
        }
    }

    /**
     * Static entry point through which the inner callback reaches the private sendCallback of the
     * given instance.
     */
    public static void onShareResult(ShareJSBManager inst, ShareRet ret) {
        inst.sendCallback(ret);
    }

    private ShareJSBManager() {
        // The switch is read once at construction and defaults to enabled. shareApi and callback
        // are created here when it is on, otherwise on the first enabled request.
        enabled = SwitchConfig.getBoolean("YSDK_H5SHARE_SWITCH", true);
        if (enabled) {
            YLog.debug("ShareJSBManager", "ShareJSBManager is enable");
            shareApi = ShareApi.getInstance();
            callback = new ShareCallbackImpl();
        } else {
            YLog.debug("ShareJSBManager", "ShareJSBManager is closed");
        }
    }
}
