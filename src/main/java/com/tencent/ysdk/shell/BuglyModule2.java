/*
 * Sets up the Bugly crash reporter when the module is prepared, unless the YSDK_BUGLY_SWITCH
 * setting is false. A crash callback registered on the strategy logs each crash. It adds the SDK
 * version and an extra message to the report and returns extra bytes. The extras come from the
 * listener given to setBuglyListener, or from BuglyNativeListener when no listener is set. After
 * init, a login listener tags reports with the player's open_id, and a pool task stores the
 * version name in the BuglySdkInfos preferences.
 */
package com.tencent.ysdk.shell;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Map;

public class BuglyModule2 extends BaseModuleImpl implements BuglyModule {

	/**
	 * Stays null until setBuglyListener is called; while null, crash extras are fetched from
	 * BuglyNativeListener instead.
	 */
	private BuglyListener buglyListener = null;


	@Override
	public void setBuglyListener(BuglyListener listener) {
		YLog.i("YSDK_DOCTOR", "OK-setBuglyListener");
		buglyListener = listener;
	}

	/**
	 * Only writes debug logs. Codes 0 to 3 get a label and any other code logs as "unknown", so
	 * crashType 2 logs TypeName:JAVA_NATIVE.
	 */
	private void logCrash(int crashType, String errorType, String errorMessage, String errorStack) {
		String typeName = "unknown";
		switch (crashType) {
			case 0:
				typeName = "JAVA_CRASH";
				break;
			case 1:
				typeName = "JAVA_CATCH";
				break;
			case 2:
				typeName = "JAVA_NATIVE";
				break;
			case 3:
				typeName = "JAVA_U3D";
				break;
		}
		YLog.d("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + typeName);
		YLog.d("YSDK_BUGLY", "errorType:" + errorType);
		YLog.d("YSDK_BUGLY", "errorMessage:" + errorMessage);
		YLog.d("YSDK_BUGLY", "errorStack:" + errorStack);
	}

	public BuglyModule2() {
		this.name = "bugly";
	}

	/**
	 * If the native call is not linked, the UnsatisfiedLinkError is caught and an empty string is
	 * returned, so crash handling goes on without the extra message.
	 */
	private String getExtMessage() {
		YLog.i("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
		if (null != buglyListener) {
			YLog.i("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
			return buglyListener.OnCrashExtMessageNotify();
		} else {
			try {
				YLog.i("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
				return BuglyNativeListener.getExtMessage();
			} catch (UnsatisfiedLinkError e) {
				YLog.d("YSDK_DOCTOR", "ERROR-BuglyListener not set");
				return "";
			}
		}
	}

	/**
	 * Same fallback as getExtMessage, but the failure case yields a zero-length byte array instead
	 * of an empty string.
	 */
	private byte[] getExtData() {
		YLog.i("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
		if (null != buglyListener) {
			YLog.i("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
			return buglyListener.OnCrashExtDataNotify();
		} else {
			try {
				YLog.i("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
				return BuglyNativeListener.getExtData();
			} catch (UnsatisfiedLinkError e) {
				byte[] ret = "".getBytes();
				YLog.d("YSDK_DOCTOR", "ERROR-BuglyListener not set");
				return ret;
			}
		}
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// The switch defaults to true, so Bugly runs unless the config turns it off. When it is
		// off, nothing below runs: no crash callback, no login tagging and no preference write.
		if (!SwitchConfig.getBoolean("YSDK_BUGLY_SWITCH", true)) {
			YLog.d("YSDK_BUGLY", "bugly module is closed!");
			return;
		}

		// The device model is only passed to Bugly when it is non-empty.
		if (!TextUtils.isEmpty(DeviceUtil.getDeviceModel())) {
			CrashReport.setDeviceModel(
					AppContext.getInstance().getContext(),
					DeviceUtil.getDeviceModel());
		}

		CrashReport.UserStrategy strategy =
				new CrashReport.UserStrategy(AppContext.getInstance().getContext());
		strategy.setAppPackageName("com.tencent.ysdk");
		strategy.setAppVersion(AppContext.getInstance().getVersionName());
		strategy.setAppChannel(AppContext.getInstance().getChannel());
		strategy.setAppReportDelay(5000);
		// Both callback methods are synchronized on the callback object, so crashes on different
		// threads are handled one at a time.
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@Override
			public synchronized Map onCrashHandleStart(int crashType,
													   String errorType,
													   String errorMessage,
													   String errorStack) {
				logCrash(crashType, errorType, errorMessage, errorStack);
				// The map from the base callback is replaced by a new HashMap when null, so the
				// puts below cannot fail on null.
				Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
				if (null == map) {
					map = new HashMap<String, String>();
				}

				String version = AppContext.getInstance().getVersionName();
				map.put("ysdkver", version);
				String extMessage = getExtMessage();
				map.put("extmsg", extMessage);
				return map;
			}

			@Override
			public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType,
																		String errorType,
																		String errorMessage,
																		String errorStack) {
				logCrash(crashType, errorType, errorMessage, errorStack);
				return getExtData();
			}
		});

		String appId = AppContext.getInstance().getAppId();
		// The strategy must be fully configured before this call, since it is handed to Bugly
		// here.
		CrashReport.initCrashReport(AppContext.getInstance().getContext(), appId, false, strategy);
		LoginManager.addLoginListener(new LoginListener() {
			@Override
			public void OnLoginNotify(UserLoginRet ret) {
				// Each login notification overwrites the user id, so later reports carry the most
				// recent open_id.
				CrashReport.setUserId(ret.open_id);
			}
		});

		// The preference commit blocks on disk, so it runs on the pool rather than inside
		// onPrepare; mode 0 is Context.MODE_PRIVATE.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Stores the SDK version in Bugly's shared preferences
				SharedPreferences preferences = AppContext.getInstance().getContext().getSharedPreferences("BuglySdkInfos", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("900016566", AppContext.getInstance().getVersionName());
				editor.commit();
			}
		});
	}

}
