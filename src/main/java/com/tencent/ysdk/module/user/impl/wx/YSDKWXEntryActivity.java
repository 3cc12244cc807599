/*
 * Receives callbacks from the WeChat Open SDK and forwards them to the SDK core as Intents. On
 * every create or new intent, the activity logs the incoming extras and caches three values from
 * them: the channel id, the share extension and the card list. It then reads the WeChat app id
 * from the ysdkconf.ini asset, registers it, and lets the API dispatch the intent to onReq or
 * onResp. Both callbacks build an Intent tagged with a wx_callback extra, copy the request or
 * response fields and the cached values into it, and pass it to DynamicInnerApi.handleIntent. Only
 * onResp finishes the activity afterwards.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.YSDKTextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 微信SDK实现类
 */
public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "YSDK_USER_WX";

    /**
     * Property key looked up in ysdkconf.ini to get the WeChat app id passed to createWXAPI and
     * registerApp.
     */
    public static final String KEY_WX_APPID = "WX_APP_ID";

    /**
     * These three fields are filled by setPlatformInfo and read by onReq and onResp. An intent
     * without extras leaves the values from the previous intent in place.
     */
    private String mPlatformId; // 渠道号
    private String mMessageExt; // 分享包含信息
    private String mWxCardList; // 微信卡券列表

    /**
     * Rebuilds the API and rereads the config on every call, so each new intent is handled with
     * the app id currently in the assets.
     */
    private void initEntry() {
        Logger.d(LOG_TAG, "initEntry");
        String appId = readConfigFromFile(this, "ysdkconf.ini", KEY_WX_APPID, "");
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        try {
            // Hands the activity's current intent to the API, which calls back onReq or onResp on
            // this activity. Any exception is logged by class name only and the activity stays
            // open.
            api.handleIntent(getIntent(), this);
            return;
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getClass().getName());
            e.printStackTrace();
            return;
        }
    }

    /**
     * Loads the named asset as Java Properties on every call and closes the stream in the finally
     * block, including on the early returns.
     */
    private static String readConfigFromFile(Context context,
            String fileName,
            String key,
            String defaultValue) {
        InputStream inputStream = null;
        if (context == null) {
            Logger.e(LOG_TAG, "readConfigFromFile context is null");
            return defaultValue;
        }
        try {
            inputStream = context.getResources().getAssets()
                    .open(fileName);
            Properties properties = new Properties();
            properties.load(inputStream);
            // Passing "" as the default means getProperty does not return null here, so the check
            // in effect only tests for emptiness.
            String value = properties.getProperty(key, "");
            if ((value == null) || (value.length() == 0)) {
                Logger.d(LOG_TAG, "no key: " + key);
                return "";
            }
            // Trims the value, so a line such as "WX_APP_ID=abc " yields "abc".
            return value.trim();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open or load gives an empty string, which initEntry then uses as the app
            // id.
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析intent中的渠道号、分享内容标识以及卡券列表
     */
    private void setPlatformInfo(Intent intent) {
        Logger.d(LOG_TAG, "setPlatformInfo");
        try {
            // A null intent or one with no extras returns early and leaves all three cached fields
            // unchanged.
            if (intent == null || intent.getExtras() == null) {
                Logger.d(LOG_TAG, "setPlatformInfo intent or intent.getExtras is null");
                return;
            }

            // This reads the extras of the activity's current intent. onNewIntent calls setIntent
            // before calling this method, so the new extras are the ones read.
            Bundle extras = getIntent().getExtras();
            mPlatformId = extras.getString("platformId");
            mMessageExt = extras.getString("_wxobject_message_ext");
            mWxCardList = extras.getString("_wxapi_add_card_to_wx_card_list");
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getClass().getName());
            e.printStackTrace();
        }
    }

    /**
     * 打印跳转platform的intent内容
     *
     * @param intent platform跳转数据
     */
    private void testPlatform(Intent intent) {
        Logger.d(LOG_TAG, "TestPlatform");
        if (intent == null) {
            Logger.d(LOG_TAG, "wx intent is NULL");
        } else {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.d(LOG_TAG, "wx getExtras is NULL");
                    return;
                } else {
                    Logger.d(LOG_TAG, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d(LOG_TAG, "intent content end");
        }
    }

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG, "YSDKWXEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        testPlatform(getIntent());
        // Caching must happen before initEntry, because the callbacks that initEntry triggers read
        // mPlatformId, mMessageExt and mWxCardList.
        setPlatformInfo(getIntent());
        initEntry();
    }

    /**
     * 新intent
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        Logger.d(LOG_TAG, "YSDKWXEntryActivity onNewIntent");
        super.onNewIntent(newIntent);
        testPlatform(getIntent());
        // Replaces the activity's intent so that setPlatformInfo and initEntry's handleIntent both
        // work on the new intent.
        this.setIntent(newIntent);
        setPlatformInfo(newIntent);
        initEntry();
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.d(LOG_TAG, "onReq");
        Logger.d(LOG_TAG, req.openId == null
                ? "OpenID Null"
                : "".equals(req.openId)
                    ? "OpenID is empty"
                    : "OpenID : " + req.openId);
        // A null openId becomes "", so the wx_openId extra put below is always a string.
        if (req.openId == null) {
            req.openId = "";
        }

        Intent intent = new Intent();
        // NEW_TASK together with SINGLE_TOP is the same flag pair that onResp sets on its
        // forwarded intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_callback", "onReq");
        Logger.d(LOG_TAG, "onReq" + mMessageExt);

        // A launch from WeChat gets the fixed media tag "wgWXGameRecommend". A shown message takes
        // its tag from the WXAppExtendObject's extInfo. Any other request type carries only the
        // common extras added after this branch.
        if (req instanceof LaunchFromWX.Req) {
            Logger.d(LOG_TAG, "LaunchFromWX.Req");
            intent.putExtra("wx_mediaTagName", "wgWXGameRecommend");
            LaunchFromWX.Req launch = (LaunchFromWX.Req) req;
            intent.putExtra("messageExt", launch.messageExt);
            intent.putExtra("country", launch.country);
            intent.putExtra("lang", launch.lang);
        } else if (req instanceof ShowMessageFromWX.Req) {
            Logger.d(LOG_TAG, "ShowMessageFromWX.Req");
            ShowMessageFromWX.Req showMessage =
                    (ShowMessageFromWX.Req) req;
            WXAppExtendObject extendObject =
                    (WXAppExtendObject) showMessage.message.mediaObject;
            intent.putExtra("wx_mediaTagName", extendObject.extInfo);
            WXMediaMessage mediaMessage = showMessage.message;
            intent.putExtra("country", showMessage.country);
            intent.putExtra("lang", showMessage.lang);
            Logger.d(LOG_TAG, "mediaMsg.messageExt" + mediaMessage.messageExt);
            // Uses the message's own messageExt unless YSDKTextUtils.ckIsEmpty flags it. In that
            // case it falls back to the _wxobject_message_ext value cached from the launching
            // intent.
            intent.putExtra("messageExt",
                    YSDKTextUtils.ckIsEmpty(mediaMessage.messageExt) ? mMessageExt : mediaMessage.messageExt);
        }
        intent.putExtra("wx_transaction", req.transaction);
        intent.putExtra("wx_openId", req.openId);
        intent.putExtra("platformId", mPlatformId);

        Logger.d(LOG_TAG, "打印最终给ysdk 的intent ---- s\n");
        Logger.d(intent);
        Logger.d(LOG_TAG, "打印最终给ysdk 的intent ---- e\n");
        // Unlike onResp, this path does not call finish, so the activity stays alive after
        // forwarding the request.
        DynamicInnerApi.handleIntent(intent);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d(LOG_TAG, "onResp");
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            // Every response forwards errCode, errStr, transaction, openId and the cached channel
            // id, whatever its subtype.
            intent.putExtra("wx_errCode", baseResp.errCode);
            intent.putExtra("wx_errStr", baseResp.errStr);
            intent.putExtra("wx_transaction", baseResp.transaction);
            intent.putExtra("wx_openId", baseResp.openId);
            intent.putExtra("platformId", mPlatformId);

            Logger.d(LOG_TAG, "transaction: " + baseResp.transaction);
            // Only authorization responses carry the code, country and lang. The code is forwarded
            // in the intent but kept out of the log.
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // 授权码不写入日志
                Logger.d(LOG_TAG, "code: " + (TextUtils.isEmpty(resp.code) ? "empty" : "received"));
                intent.putExtra("wx_code", resp.code);
                intent.putExtra("country", resp.country);
                intent.putExtra("lang", resp.lang);
            }
            // The share error code is added only for send-message responses whose transaction
            // starts with "WXShare". For example, "WXShare17" gets wx_share_err_code equal to
            // errCode, while "share17" does not.
            if (baseResp instanceof SendMessageToWX.Resp
                    && !TextUtils.isEmpty(baseResp.transaction)
                    && baseResp.transaction.startsWith("WXShare")) {
                Logger.d(LOG_TAG, "share code: " + baseResp.errCode);
                intent.putExtra("wx_share_err_code", baseResp.errCode);
            }
            // Card responses are matched by an exact transaction string and get back the card list
            // cached from the intent that opened this activity.
            if ("wechatAddCardToWXCardPackage".equals(baseResp.transaction)) {
                intent.putExtra("_wxapi_add_card_to_wx_card_list", mWxCardList);
            }
            DynamicInnerApi.handleIntent(intent);
            // Finishes only after handing off the intent. An exception thrown earlier in the try
            // skips this call and is only printed.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
