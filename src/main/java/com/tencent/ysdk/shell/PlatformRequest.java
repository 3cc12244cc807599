/*
 * Base for signed HTTP calls to the configured server: getUrl joins the resolved domain with the
 * path, buildSignedQuery joins common parameters with a signed form of device and caller
 * parameters, and responseListener turns the HTTP result into onSuccess or onFailure on the
 * subclass and reports it as a ysdkHttpRequest event. The domain and origin host are static, so
 * they are looked up once and shared by every instance, while each instance has its own trace id
 * and start time.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.AppContext;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public abstract class PlatformRequest {
    /**
     * Filled lazily by getDomain and kept for all instances; it stays empty, and is retried on
     * each call, while the config has no server domain.
     */
    protected static String domain = "";
    protected static String originHostName = "";
    protected String path = "";
    /**
     * Subtracted from the current time for duration_time and requestCost; if left at 0 those
     * values count from the epoch.
     */
    protected long startTime = 0;
    public byte[] body = null;
    public HashMap params = new HashMap();
    /**
     * One random id per instance, sent as traceid in every query this object builds.
     */
    protected String traceId = UUID.randomUUID().toString();
    protected boolean includeDeviceIds = true;
    public HttpCallback responseListener = new HttpCallback() {
        @Override
        public void onHttpFailure(int httpCode, String responseBody) {
            // e.g. status 404 gives 100102, while 0 or any code up to 300 keeps 100000.
            int retCode = 100000;
            if (httpCode != 0 && httpCode > 300) {
                retCode = 100102;
            }
            responseBody = responseBody + " statusCode=" + httpCode;
            onFailure(retCode, responseBody);
            report(httpCode, -1, "http request failed", retCode);
        }

        @Override
        public void onHttpSuccess(int httpCode, String responseBody) {
            try {
                // An empty body is reported as 100103, and neither onSuccess nor onFailure is
                // called.
                if (StringUtils.isEmpty(responseBody)) {
                    YLog.info("YSDK_REQUEST", "responseBody is null");
                    report(httpCode, 0, "responseBody is null", 100103);
                    return;
                }
                int retCode;
                JsonWrapper response;
                try {
                    response = new JsonWrapper(responseBody);
                    // A JSONException thrown while building or reading the response goes to
                    // onFailure with 100104 and the raw body.
                    int ret = response.getInt("ret");
                    // errcode, when present, is what gets reported
                    retCode = ret;
                    if (response.has("errcode")) {
                        retCode = response.getInt("errcode");
                    }
                    // Added before onSuccess so the subclass can read the elapsed time from the
                    // response itself.
                    response.put("duration_time", System.currentTimeMillis() - startTime);
                    // onSuccess always gets ret: a response with ret 0 and errcode 7 calls
                    // onSuccess with 0 but is reported with 7.
                    onSuccess(ret, response);
                } catch (JSONException e) {
                    retCode = 100104;
                    onFailure(retCode, responseBody);
                }
                // Runs for both the parsed case and the 100104 case, always with ysdkCode 0.
                report(httpCode, 0, "http request success", retCode);
            } catch (Exception e) {
                ReportManager.reportException(null, e);
                YLog.error("YSDK_REQUEST", e);
            }
        }

        // All values go into expand as strings, next to the request path.
        public void report(int httpCode, int ysdkCode, String ysdkMsg, int requestCode) {
            HashMap expand = new HashMap();
            expand.put("path", path);
            expand.put("requestCost", String.valueOf((System.currentTimeMillis() - startTime)));
            expand.put("statusCode", String.valueOf(httpCode));
            expand.put("errorCode", String.valueOf(requestCode));
            ReportManager.reportEvent("ysdkHttpRequest", ysdkCode, ysdkMsg, expand, startTime, true);
        }
    };

    private String getDomain() {
        if (StringUtils.isEmpty(domain)) {
            domain = AppContext.getInstance().getServerDomain();
            if (StringUtils.isEmpty(domain)) {
                YLog.info("YSDK_REQUEST", "Domain is not found in config file");
                return "";
            }
        }
        // The cached domain is passed through HttpDnsResolver on every call, not only the first.
        return HttpDnsResolver.getInstance().resolveUrl(domain);
    }

    /**
     * Nothing is inserted between domain and path, and an unset domain yields just the path.
     */
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDomain());
        sb.append(path);
        return sb.toString();
    }

    public PlatformRequest(String path) {
        // A null or empty path is stored as an empty string, never null.
        if (TextUtils.isEmpty(path)) {
            YLog.debug("YSDK_REQUEST", "path is null");
            this.path = "";
            return;
        }
        this.path = path;
    }

    /**
     * A WX id must start with wx; every other platform uses the QQ id, which must parse as a
     * positive long; otherwise a RuntimeException stops the build, and a non-numeric QQ id fails
     * inside parseLong.
     */
    private String getAppId(ePlatform platform) {
        String appId;
        if (platform.val() == ePlatform.WX.val()) {
            appId = AppContext.getInstance().getWxAppId();
            if (TextUtils.isEmpty(appId) || !appId.startsWith("wx")) {
                throw new RuntimeException("\u5e94\u7528WXAppid\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5YSDKConfig.ini");
            }
            return appId;
        }
        appId = AppContext.getInstance().getQqAppId();
        if (TextUtils.isEmpty(appId) || Long.parseLong(appId) <= 0) {
            throw new RuntimeException("\u5e94\u7528QQAppid\u914d\u7f6e\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5YSDKConfig.ini");
        }
        return appId;
    }

    public String buildQuery(ePlatform platform, String openId) {
        return buildSignedQuery(platform, openId, null);
    }

    /**
     * Each entry is prefixed by &, so a non-empty result starts with &; order follows HashMap
     * iteration, and values are appended in their string form.
     */
    private String joinParams(Map params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            query.append("&");
            query.append((String) entry.getKey());
            query.append("=");
            query.append(entry.getValue());
        }
        return query.toString();
    }

    /**
     * The result is the common query, then "&", then the signed form, e.g.
     * "&appid=..&timestamp=..&sk=default&sf=..". The same timestamp goes into both the query and
     * the signature.
     */
    public String buildSignedQuery(ePlatform platform, String openId, Map extraParams) {
        Map commonParams = buildCommonParams(platform, openId);
        Map params = buildExtraParams(extraParams);
        String query = joinParams(commonParams);
        // params is never empty here, since buildExtraParams always adds qimei36, oaid, operator
        // and apn, so the form is always signed.
        String form = buildSignedForm((String) commonParams.get("timestamp"), params);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(query);
        stringBuilder.append("&");
        stringBuilder.append(form);
        return stringBuilder.toString();
    }

    /**
     * The leading & left by the loop in buildSignedForm is dropped before FormEncoder sees the
     * string; an empty source signs to an empty string.
     */
    private String sign(String timestamp, String source) {
        String paramStr = source;
        if (TextUtils.isEmpty(paramStr)) {
            return "";
        }
        if (paramStr.startsWith("&")) {
            paramStr = paramStr.substring(1);
        }
        if (TextUtils.isEmpty(paramStr)) {
            return "";
        }
        return FormEncoder.getInstance().encode(timestamp, paramStr);
    }

    /**
     * Only the signed string leaves this method: e.g. {oaid=x} gives the source &oaid=x, which is
     * signed as oaid=x, and the result is sk=default&sf= followed by that signature, with the raw
     * values absent.
     */
    public String buildSignedForm(String timestamp, Map params) {
        StringBuilder source = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return "";
        }
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            source.append("&");
            source.append((String) entry.getKey());
            source.append("=");
            source.append(entry.getValue());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sk=default");
        stringBuilder.append("&");
        stringBuilder.append("sf");
        stringBuilder.append("=");
        stringBuilder.append(sign(timestamp, source.toString()));
        return stringBuilder.toString();
    }

    public Map buildCommonParams(ePlatform platform, String openId) {
        HashMap params = new HashMap();
        // only QQ and WX have their own app id, anything else uses the QQ one
        ePlatform appIdPlatform = platform;
        if (!(ePlatform.QQ == platform || ePlatform.WX == platform)) {
            appIdPlatform = ePlatform.QQ;
        }
        // Taken once so that the timestamp field and the sig input agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        params.put("appid", getAppId(appIdPlatform));
        String sig = "";
        params.put("traceid", this.traceId);
        try {
            // If encryption throws, the exception is reported and sig is sent as an empty string.
            sig = ParamEncryptor.encrypt(timestamp, getAppId(appIdPlatform), openId, AppContext.getInstance().getSdkVersion());
        } catch (Exception e) {
            ReportManager.reportException(null, e);
            YLog.error("YSDK_REQUEST", e);
        }
        // Values are mixed: timestamp, appid, traceid, sig, loginplatform, pay_os, is_cloud_env,
        // yyb_guid, source_channel and anti_hope_switch go in raw, and the rest pass through
        // UrlEncoder.
        params.put("sig", sig);
        params.put("version", UrlEncoder.encode(AppContext.getInstance().getSdkVersion()));
        params.put("openid", UrlEncoder.encode(openId));
        params.put("loginplatform", platform.val());
        params.put("pay_os", Build.VERSION.SDK_INT);
        params.put("ysdk_plugin_version", UrlEncoder.encode(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())));
        params.put("is_cloud_env", CloudConfig.getInstance().isCloudEnv() ? 1 : 0);
        AuthInfo authInfo = CloudConfig.getInstance().getAuthInfo();
        String key;
        String value;
        // yyb_guid is added only when a guid object exists and its guid is non-empty.
        if (!(authInfo.getGuidInfo() == null || TextUtils.isEmpty(authInfo.getGuidInfo().getGuid()))) {
            params.put("yyb_guid", authInfo.getGuidInfo().getGuid());
        }
        params.put("source_channel", AppContext.getInstance().getSourceChannel());
        try {
            // Installed gives yyb_install=1 plus version name, version code and app label; absent
            // gives yyb_install=0, and an exception also gives yyb_install=0.
            PackageInfo packageInfo = PackageInfoCache.getQqDownloaderInfo();
            if (packageInfo != null) {
                params.put("yyb_install", UrlEncoder.encode(String.valueOf(1)));
                params.put("yyb_vername", UrlEncoder.encode(String.valueOf(packageInfo.versionName)));
                params.put("yyb_vercode", UrlEncoder.encode(String.valueOf(packageInfo.versionCode)));
                key = "yyb_app";
                value = UrlEncoder.encode(String.valueOf(packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getContext().getPackageManager())));
            } else {
                key = "yyb_install";
                value = UrlEncoder.encode(String.valueOf(0));
            }
            params.put(key, value);
            params.put("anti_hope_switch", AppContext.getInstance().getAntiHopeSwitch());
        } catch (Exception e) {
            params.put("yyb_install", UrlEncoder.encode(String.valueOf(0)));
            YLog.info("YSDK_REQUEST", "get YYBInstallInfo err");
        }
        params.put("app_name", UrlEncoder.encode(ChannelReader.getAppName(AppContext.getInstance().getContext())));
        params.put("app_version", UrlEncoder.encode(ChannelReader.getAppVersion(AppContext.getInstance().getContext())));
        params.put("qq_appid", UrlEncoder.encode(AppContext.getInstance().getQqAppId()));
        params.put("wx_appid", UrlEncoder.encode(AppContext.getInstance().getWxAppId()));
        params.put("offerid", UrlEncoder.encode(AppContext.getInstance().getOfferId()));
        params.put("channel_id", UrlEncoder.encode(AppContext.getInstance().getChannelId()));
        params.put("orientation", UrlEncoder.encode(String.valueOf(DeviceUtil.getOrientation(AppContext.getInstance().getContext()))));
        params.put("resolution", UrlEncoder.encode(DeviceUtil.getResolution(AppContext.getInstance().getContext())));
        // Written again after the try, so the key is present even when the block above threw.
        params.put("anti_hope_switch", AppContext.getInstance().getAntiHopeSwitch());
        return params;
    }

    /**
     * The caller's map is copied, not changed; a caller key equal to one of the device keys below
     * is overwritten.
     */
    public Map buildExtraParams(Map params) {
        Map newParams = new HashMap();
        if (params != null && !params.isEmpty()) {
            newParams.putAll(params);
        }
        // Brand and model are skipped when empty, while the fields after the includeDeviceIds
        // block are always sent.
        if (!TextUtils.isEmpty(DeviceUtil.getBrand())) {
            newParams.put("pay_brand", UrlEncoder.encode(DeviceUtil.getBrand()));
        }
        if (!TextUtils.isEmpty(DeviceUtil.getModel())) {
            newParams.put("pay_model", UrlEncoder.encode(DeviceUtil.getModel()));
        }
        if (includeDeviceIds) {
            newParams.put("imei", UrlEncoder.encode(""));
            newParams.put("qimei", UrlEncoder.encode(DeviceUtil.getQimei()));
            newParams.put("imei2", UrlEncoder.encode(DeviceUtil.getImei2(AppContext.getInstance().getContext())));
        }
        newParams.put("qimei36", UrlEncoder.encode(DeviceUtil.getQimei36()));
        newParams.put("oaid", UrlEncoder.encode(DeviceUtil.getOaid()));
        newParams.put("operator", UrlEncoder.encode(NetworkUtil.getOperator(AppContext.getInstance().getContext())));
        newParams.put("apn", UrlEncoder.encode(NetworkUtil.getApn(AppContext.getInstance().getContext())));
        return newParams;
    }

    public abstract String getApiName();

    public abstract void onFailure(int code, String message);

    public abstract void onSuccess(int code, JsonWrapper response);

    /**
     * Empty by default; subclasses may override it to adjust the connection.
     */
    public void onConnection(HttpURLConnection connection) {
    }

    public String getOriginHost() {
        if (StringUtils.isEmpty(originHostName)) {
            originHostName = AppContext.getInstance().getServerDomain();
            originHostName = originHostName.replace("https://", "");
            originHostName = originHostName.replace("http://", "");
            if (StringUtils.isEmpty(originHostName)) {
                YLog.info("YSDK_REQUEST", "OriginHostName is not found in config file");
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("OriginHostName=");
            stringBuilder.append(originHostName);
            YLog.info("YSDK_REQUEST", stringBuilder.toString());
        }
        return originHostName;
    }

    @NonNull
    public String getTraceId() {
        return this.traceId == null ? "" : this.traceId;
    }
}
