/*
 * Answers JavaScript bridge calls from a web page. Each public method takes the request Uri plus
 * seqid, method and function, reads query parameters, and replies through mJsBridge.response or
 * responseFail with those same three values so the page can match the reply. Some calls reply at
 * once with JSON built from device, network or package data. Others forward to shared managers
 * (sharing, H5 game login and payment, red points) or send local broadcasts for captcha and H5
 * pay. The only state kept here is the share manager set by regShareManagerBBS.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.FloatManager;
import com.tencent.ysdk.shell.PhoneGwAuth;
import com.tencent.ysdk.shell.LocalBroadcastSender;
import com.tencent.ysdk.shell.LaunchIntentHandler;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.CommonUtils;
import com.tencent.ysdk.shell.LaunchGiftData;
import com.tencent.ysdk.shell.FullScreenPicManager;
import com.tencent.ysdk.shell.AccelerateHelper;
import com.tencent.ysdk.shell.StatCollector;
import com.tencent.ysdk.shell.PackageInfoUtil;
import com.tencent.ysdk.shell.StringHelper;
import com.tencent.ysdk.shell.ReportManager;
import com.tencent.ysdk.shell.SdCardUtil;
import com.tencent.ysdk.shell.H5GameManager;
import com.tencent.ysdk.shell.DetectState;
import com.tencent.ysdk.shell.YLog;
import com.tencent.ysdk.shell.NetworkUtil;
import com.tencent.ysdk.shell.DeviceInfo2;
import com.tencent.ysdk.shell.ThreadPool;
import com.tencent.ysdk.shell.ShareJSBManager;
import com.tencent.ysdk.shell.DetectStatus;
import com.tencent.ysdk.shell.LoginManager;
import com.tencent.ysdk.shell.BbsShareManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYBJsBridgeProxy extends BaseJsBridgeProxy
{

	public YYBJsBridgeProxy(WebView webView, Context context)
	{
		super(webView, context);
	}
	
	public YYBJsBridgeProxy(WebView webView, Context context, int modeFlag)
	{
		super(webView, context, modeFlag);
	}

	/**
	 * Sends the whole query string of the Uri, not single parameters, to local receivers of the
	 * captcha action, tagged with jsbType so one receiver can tell result messages from status
	 * messages.
	 */
	private void sendCaptchaVerifyBroadcast(String jsbType, Uri uri)
	{
		YLog.debug("YSDKJsBridgeProxy", "sendCaptchaVerifyMsg");
		Intent intent = new Intent();
		intent.setAction("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_ACTION_RECEIVER");
		intent.putExtra("YSDK_CAPTCHA_JSB_TYPE", jsbType);
		intent.putExtra("YSDK_CAPTCHA_JSB_DATA", uri.getQuery());
		LocalBroadcastSender lbm = LocalBroadcastSender.getInstance(AppContext.getInstance().getContext());
		lbm.sendBroadcast(intent);
	}
	
	public void captchaVerifyResult(Uri uri, int seqid, String method, String function)
	{
	    // Neither captcha method answers the JS callback; seqid, method and function are only
	    // logged.
	    YLog.debug("YSDKJsBridgeProxy", "captchaVerifyResult uri= " + uri + " ,seqid= " + seqid + " ,method= " + method + " ,function= " + function);
	    sendCaptchaVerifyBroadcast("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_RESULT_TYPE", uri);

	}
	
	public void captchaVerifyStatus(Uri uri, int seqid, String method, String function)
	{
	    YLog.debug("YSDKJsBridgeProxy", "captchaVerifyStatus uri= " + uri + " ,method= " + method + " ,function= " + function);
	    sendCaptchaVerifyBroadcast("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_STATUS_TYPE", uri);
	}

	private void sendH5PayBroadcast(String jsbType, Uri uri)
	{
		// Same pattern as sendCaptchaVerifyBroadcast with the H5 pay action and extras;
		// h5PayStatus and h5PaySuccess differ only in the type string, and neither sends a JS
		// reply.
		YLog.debug("YSDKJsBridgeProxy", "sendH5PayMsg");
		Intent intent = new Intent();
		intent.setAction("com.tencent.ysdk.YSDK_H5_PAY_ACTION_RECEIVER");
		intent.putExtra("YSDK_H5_PAY_JSB_TYPE", jsbType);
		intent.putExtra("YSDK_H5_PAY_JSB_DATA", uri.getQuery());
		LocalBroadcastSender lbm = LocalBroadcastSender.getInstance(AppContext.getInstance().getContext());
		lbm.sendBroadcast(intent);
	}
	
	public void h5PayStatus(Uri uri, int seqid, String method, String function)
	{
		YLog.debug("YSDKJsBridgeProxy", "h5PayStatus uri= " + uri + " ,seqid= " + seqid + " ,method= " + method + " ,function= " + function);
		sendH5PayBroadcast("com.tencent.ysdk.YSDK_H5_PAY_STATUS_TYPE", uri);
	}

	public void h5PaySuccess(Uri uri, int seqid, String method, String function)
	{
		YLog.debug("YSDKJsBridgeProxy", "h5PaySuccess uri= " + uri + " ,seqid= " + seqid + " ,method= " + method + " ,function= " + function);
		sendH5PayBroadcast("com.tencent.ysdk.YSDK_H5_PAY_SUCC_TYPE", uri);
	}

	/**
	 * Stays null until regShareManagerBBS is called; until then shareCallBack and
	 * getSharePicBase64 skip their share work but still reply with success.
	 */
	private BbsShareManager shareManager;
	public void regShareManagerBBS(BbsShareManager sm)
	{
	    shareManager = sm;
	}
	
	/**
	 * 跳转应用宝
	 */
	public void jump2yyb(Uri uri, int seqid, String method, String function)
	{
		// Without a tmast parameter nothing happens, and in neither case is a reply sent to the
		// page.
		String tmast = uri.getQueryParameter("tmast");
		if (tmast != null)
		{
			AccelerateHelper.jumpToAccelerate(tmast);
		}
	}
	
	/**
	 * 获取网关token，同时跳往应用宝
	 */
	public void getGwTokenRequest(Uri uri, final int seqid, final String method, final String function)
	{
		YLog.debug("YSDKJsBridgeProxy", "getGwTokenRequest begin");
		// The gateway request starts first and replies to the page later through GwTokenCallback,
		// so this method never calls response itself; the tmast jump then runs right away without
		// waiting for the token.
		PhoneGwAuth.sendRequest(new GwTokenCallback(this, function, seqid, method));
		String tmast = uri.getQueryParameter("tmast");
		if (tmast != null)
		{
			AccelerateHelper.jumpToAccelerate(tmast);
		}
		
	}
	

	public void shareURLToWXFriend(Uri uri, int seqid, String method, String function)
	{
		// The four share methods hand mJsBridge and the call identifiers to ShareJSBManager, which
		// then owns the reply.
		ShareJSBManager.getInstance().shareToWXFriend(mJsBridge, uri, seqid, method, function);
	}
	
	public void shareURLToWXTimeline(Uri uri, int seqid, String method, String function)
	{
		ShareJSBManager.getInstance().shareToWXTimeline(mJsBridge, uri, seqid, method, function);
	}

	public void shareURLToQQFriend(Uri uri, int seqid, String method, String function)
	{
		ShareJSBManager.getInstance().shareToQQFriend(mJsBridge, uri, seqid, method, function);
	}
	
	public void shareURLToQZone(Uri uri, int seqid, String method, String function)
	{
		ShareJSBManager.getInstance().shareToQZone(mJsBridge, uri, seqid, method, function);
	}
	
	public void shareCallBack(Uri uri, int seqid, String method, String function)
	{
		try
		{
			// SUCCESS maps to onSuccess and CANCEL to onCancel; any other value, including a
			// missing result, maps to onFail with the code and msg parameters. The page gets an
			// empty success reply even when shareManager is null, and -3 only if something here
			// throws.
			if (shareManager != null)
			{
				String result = uri.getQueryParameter("result");
				if ("SUCCESS".equals(result))
				{
					shareManager.getShareCallback().onSuccess();
				}
				else if ("CANCEL".equals(result))
				{
					shareManager.getShareCallback().onCancel();
				}
				else
				{
					shareManager.getShareCallback().onFail(uri.getQueryParameter("code"), uri.getQueryParameter("msg"));
				}
			}
			mJsBridge.response(function, seqid, method, "");
		} catch (Exception e)
		{
			mJsBridge.responseFail(function, seqid, method, -3);
		}
	}
	
	@SuppressWarnings("unused")
	public static final String VERSION_NAME = "1.1.0";
	
	public static class QueryFieldFilter
	{
		/**
		 * Parses the queryfields parameter, names joined by "|", into requestedFields; for example
		 * queryfields=osVer|network gives two names and hasFieldFilter 1, while no parameter
		 * leaves the filter off so every field is allowed.
		 */
		public int hasFieldFilter = 0; // 是否对返回的数据做过滤
		
		public String[] requestedFields; // 请求的数据

		public QueryFieldFilter(Uri uri)
		{
			if (uri != null)
			{
				String fields = uri.getQueryParameter("queryfields");
				if (fields != null)
				{
					// An empty value splits into one empty name, which turns the filter on but
					// matches no field, so getMobileInfo then replies with an empty object.
					requestedFields = fields.split("\\|");
				}

				if (requestedFields != null && requestedFields.length > 0)
				{
					hasFieldFilter = 1;
				}
			}
		}

		public boolean isFieldRequested(String fname)
		{
			// Empty names are never requested; with the filter off every other name is, and with
			// it on the match ignores case, so "osver" matches "osVer".
			if (StringHelper.isEmpty(fname))
			{
				return false;
			}

			if (hasFieldFilter == 0)
			{
				return true;
			}

			if (requestedFields != null)
			{
				for (int i = 0; i < requestedFields.length; i++)
				{
					if (fname.equalsIgnoreCase(requestedFields[i]))
					{
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * js 获取手机信息接口
	 * */
	public void getMobileInfo(Uri uri, int seqid, String method, String function)
	{
		JSONObject info = new JSONObject();
		// Each of the four fields is added only if the filter allows it; any exception from a
		// lookup or from the JSON fails the call with -3 and drops the fields already gathered.
		QueryFieldFilter queryField = new QueryFieldFilter(uri);

		try
		{
			if (queryField.isFieldRequested("osVer"))
			{
				info.put("osVer", Build.VERSION.SDK_INT); // Api 等级
			}

			if (queryField.isFieldRequested("resolution"))
			{
				info.put("resolution", DeviceInfo2.getResolution(context));
			}

			if (queryField.isFieldRequested("network"))
			{
				info.put("network", NetworkInfo2.getNetworkInfo(context));
			}

			if (queryField.isFieldRequested("extSDAvailable"))
			{
				info.put("extSDAvailable", SdCardUtil.isSdCardAvailable() ? 1 : 0);
			}

			mJsBridge.response(function, seqid, method, info.toString());
		} catch (Exception e)
		{
			mJsBridge.responseFail(function, seqid, method, -3);
		}
	}
	
	public void getPrivateMobileInfo(Uri uri, int seqid, String method, String function)
	{
		JSONObject info = new JSONObject();
		try
		{
			JSONObject terminal = new JSONObject();
			terminal.put("androidId", DeviceInfo2.getAndroidId(context));
			terminal.put("androidIdSdCard", DeviceInfo2.getAndroidIdSdCard(context));
			// No field filter applies here, and imei and imsi are always sent as empty strings.
			terminal.put("imei", "");
			terminal.put("imsi", "");
			terminal.put("macAdress", DeviceInfo2.getMacAddress(context));
			info.put("terminal", terminal);
			info.put("groupNetType", NetworkUtil.getGroupNetType(context));
			info.put("channelId", AppContext.getInstance().getChannelId());
			info.put("realChannelId", LoginManager.getInstance().getRealChannelId());
			info.put("versionName", AppContext.getInstance().getVersionName());
			info.put("versionCode", AppContext.getInstance().getVersionCode());
			String mMark = Build.MANUFACTURER + "_" + DeviceInfo2.getModel();
			info.put("mark", mMark);
			info.put("qimei", DeviceInfo2.getQimei());
			info.put("qimei36", DeviceInfo2.getQimei36());
			
			// As in NetworkInfo2, detection starts only when the state is UN_DETECT, and wifiBssid
			// is read from the status object fetched before that call.
			DetectStatus status = NetworkUtil.getDetectStatus(context);
			if (status.state == DetectState.UN_DETECT)
			{
				NetworkUtil.detect(context);
			}
			info.put("wifiBssid", status.detail);
			
			mJsBridge.response(function, seqid, method, info.toString());
		} catch (Exception e)
		{
			mJsBridge.responseFail(function, seqid, method, -3);
		}
	}
	
	/**
	 * js 获取分享图片的base64及分享标题和描述
	 */
	public void getSharePicBase64(Uri uri, int seqid, String method, String function)
	{
		JSONObject info = new JSONObject();
		try
		{
			if (shareManager != null)
			{
				// Reads the share picture with one read into a buffer sized to the file length,
				// and Base64-encodes only the byte count that read returned. With no shareManager
				// the reply is an empty JSON object; a missing file or any other error fails with
				// -3.
				File file = shareManager.getSharePicFile();
				FileInputStream inputStream = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				int len = inputStream.read(data);
				inputStream.close();
				info.put("imageFile", Base64.encodeToString(data, 0, len, Base64.DEFAULT));
				info.put("title", shareManager.getTitle());
				info.put("des", shareManager.getDescription());
			}
			mJsBridge.response(function, seqid, method, info.toString());
		} catch (Exception e)
		{
			mJsBridge.responseFail(function, seqid, method, -3);
		}


	}
	/**
	 * H5获取deviceInfo
	 */
	public void getdeviceInfo(Uri uri, int seqid, String method, String function)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// StatCollector.fillDeviceInfo fills the map, which is sent as a flat JSON object of
		// strings; this method has no failure reply and catches nothing.
		map = StatCollector.fillDeviceInfo(map);
		JSONObject info = new JSONObject(map);
		mJsBridge.response(function, seqid, method, info.toString());
	}
	
	public void clearRedPoint(Uri uri, int seqid, String method, String function)
	{
		// No reply is sent; a missing target parameter passes null to clearRedPoint.
		String target = uri.getQueryParameter("target");
		FloatManager.getInstance().clearRedPoint(target);
	}

	public void showPics(Uri uri, int seqid, String method, String function)
	{
		YLog.log(uri.toString());
		// parseInt throws on a missing or non-numeric position before any URL is read, and this
		// method does not catch that.
		int position = Integer.parseInt(uri.getQueryParameter("position")); // 当前显示的大图位置
		String picArray = uri.getQueryParameter("urls"); // array[string],所有的图片列表
		List<String> picUrls = new ArrayList<String>();
		try
		{
			// A malformed urls value is only logged and leaves picUrls empty.
			JSONArray jsonArry = new JSONArray(picArray);
			int nLen = jsonArry.length();
			for (int i = 0; i < nLen; ++i)
			{
				String url = jsonArry.optString(i);
				picUrls.add(url);
			}
		} catch (JSONException e)
		{
			YLog.error(e.toString());
		}
		
		//修复非法传参
		if (position < 0 || position > picUrls.size())
		{
			position = 0;
		}
		final List<String> finalUrls = picUrls;
		final int finalPosition = position;
		
		// Off the main thread the display is posted to ThreadPool; on the main thread it runs
		// directly. No JS reply is sent either way.
		if (Thread.currentThread() != Looper.getMainLooper().getThread())
		{
			ThreadPool.getInstance().post(new Runnable()
			{
				@Override
				public void run()
				{
					FullScreenPicManager.getInstance(AppContext.getInstance().getActivity()).showPics(finalUrls, finalPosition);
				}
				
			});
		} else
		{
			FullScreenPicManager.getInstance(AppContext.getInstance().getActivity()).showPics(finalUrls, finalPosition);
		}
	}

	public void getRedPoints(Uri uri, int seqid, String method, String function)
	{
		// Replies with the current red points as text, unfiltered.
		mJsBridge.response(function, seqid, method, FloatManager.getInstance().getRedPoints().toString());
	}

	public void checkAppInstalled(Uri uri, int seqid, String method, String function)
	{
		JSONObject r = new JSONObject();
		try
		{
			String pkgName = uri.getQueryParameter("packageName");
			// An empty or missing packageName fails with -1. Past this check the reply always goes
			// out as success, and a JSONException only leaves r partly filled.
			if (TextUtils.isEmpty(pkgName))
			{
				mJsBridge.responseFail(function, seqid, method, -1);
				return;
			}
			
			PackageInfo pkgInfo = PackageInfoUtil.getPackageInfo2(context, pkgName);
			// A null PackageInfo counts as not installed and gives {"installed":false}.
			if (pkgInfo != null)
			{
				r.put("installed", true);
				r.put("packageName", pkgInfo.packageName);
				r.put("versionName", pkgInfo.versionName);
				r.put("versionCode", pkgInfo.versionCode);
			}
			else
			{
				r.put("installed", false);
			}
		} catch (JSONException e)
		{
			YLog.error(e.getMessage());
		}
		mJsBridge.response(function, seqid, method, r.toString());
	}

	public void notifyLaunchGift(Uri uri, int seqid, String method, String function)
	{
		try
		{
			LaunchGiftData data = new LaunchGiftData();
			data.conf = uri.getQueryParameter("conf");
			data.sig = uri.getQueryParameter("sig");
			// ts must parse as a long; a missing or bad ts, or any exception from
			// handleLaunchGift, fails the call with -3.
			data.ts = Long.parseLong(uri.getQueryParameter("ts"));
			LaunchIntentHandler.handleLaunchGift(data);
			mJsBridge.response(function, seqid, method, "");
		} catch (Exception e)
		{
			mJsBridge.responseFail(function, seqid, method, -3);
		}
	}

	public void getClipboardText(Uri uri, int seqid, String method, String function)
	{
		String content = CommonUtils.getClipboardText(AppContext.getInstance().getContext());
		// The clipboard text is the reply itself, not wrapped in JSON.
		mJsBridge.response(function, seqid, method, content);
	}

	public void reportH5BeaconData(Uri uri, int seqid, String method, String function) {
		String retFlagParam = uri.getQueryParameter("retFlag");
		String eventStartTimeParam = uri.getQueryParameter("eventStartTime");
		String isRealTimeParam = uri.getQueryParameter("isRealTime");
		String eventParamsJson = uri.getQueryParameter("eventParams");

		// Empty parameters take defaults: retFlag 0, isRealTime false, and eventStartTime as now.
		// A non-numeric retFlag or eventStartTime throws NumberFormatException, which this method
		// does not catch. Boolean.parseBoolean gives false for anything but "true" in any case.
		int retFlag = 0;
		if (!TextUtils.isEmpty(retFlagParam)) {
			retFlag = Integer.parseInt(retFlagParam);
		}

		boolean isRealTime = false;
		if (!TextUtils.isEmpty(isRealTimeParam)) {
			isRealTime = Boolean.parseBoolean(isRealTimeParam);
		}

		long eventStartTime = System.currentTimeMillis();
		if (!TextUtils.isEmpty(eventStartTimeParam)) {
			eventStartTime = Long.parseLong(eventStartTimeParam);
		}

		// 解析eventParams
		HashMap<String, String> eventParams = new HashMap<String, String>();
		// getString coerces each value to a string, so {"a":1,"":2} gives a -> "1" and drops the
		// empty key. A JSON parse error keeps only the keys copied so far, and the event is still
		// reported.
		if (!TextUtils.isEmpty(eventParamsJson)) {
			try {
				JSONObject paramsJson = new JSONObject(eventParamsJson);
				Iterator<String> keys = paramsJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!TextUtils.isEmpty(key)) {
						eventParams.put(key, paramsJson.getString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ReportManager.reportEvent(uri.getQueryParameter("eventName"), retFlag, uri.getQueryParameter("retDetail"),
				eventParams, eventStartTime, isRealTime);
		// The reply text is fixed and is sent once reportEvent returns.
		mJsBridge.response(function, seqid, method, "report success");
	}

	public void requestUserInfo(Uri uri, int seqid, String method, String function) {
		// These H5 game methods pass mJsBridge and the call identifiers to H5GameManager, which
		// owns the reply.
		H5GameManager.getInstance().requestUserInfo(mJsBridge,uri, seqid, method, function);
	}

	public void requestWXLogin(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestWXLogin(mJsBridge,uri, seqid, method, function);
	}

	public void requestQQLogin(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestQQLogin(mJsBridge,uri, seqid, method, function);
	}

	public void requestAutoLogin(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestAutoLogin(mJsBridge,uri, seqid, method, function);
	}

	public void requestLogout(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestLogout(mJsBridge,uri, seqid, method, function);
	}

	public void requestCharge(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestCharge(mJsBridge,uri, seqid, method, function);
	}

	public void requestBuyItem(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestBuyItem(mJsBridge,uri, seqid, method, function);
	}
	public void requestBuyItemURL(Uri uri, int seqid, String method, String function) {
		H5GameManager.getInstance().requestBuyItemURL(mJsBridge,uri, seqid, method, function);
	}

	public void requestVersion(Uri uri, int seqid, String method, String function) {
		// time is a fixed string, not the current time; if a put fails, the reply still goes out
		// with the fields added before it.
		JSONObject info = new JSONObject();
		try {
			info.put("version", YSDKApi.getVersion());
			info.put("plugin_version", PluginManager.getInstance().getLoadedPluginVersion());
			info.put("time", "1724380586");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mJsBridge.response(function, seqid, method, info.toString());
	}
}
