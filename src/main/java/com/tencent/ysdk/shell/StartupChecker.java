/*
 * Runs startup config checks and reports each problem through reportError instead of throwing.
 * runChecks checks the manifest permissions first and then the YSDK_URL setting.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupChecker extends ConfigChecker {
	public static void runChecks() {
		checkPermissions();
		checkUrlConfig();
	}

	private static void checkUrlConfig() {
		// The value must exactly equal one of the two hosts below. An unset value reads as empty
		// and is reported, and so is the same host with a trailing slash.
		String domainUrlDefa = SwitchConfig.getString("YSDK_URL","");
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.add("https://ysdktest.qq.com");
		arrayList.add("https://ysdk.qq.com");

		if (!arrayList.contains(domainUrlDefa)) {
			reportError("ysdkconf.ini:" + " the YSDK_URL config is bad, u are usring:" + domainUrlDefa);
		}
	}

	private static void checkPermissions() {
		// These names are checked against the permissions the package requests in its manifest,
		// not against runtime grants.
		String[] permissions = {
				"android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_WIFI_STATE",

		};

		PackageManager pm = AppContext.getInstance().getContext().getPackageManager();
		String pkgName = AppContext.getInstance().getContext().getPackageName();
		try {
			PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
			// A null requestedPermissions is treated as an empty list, so every permission above
			// is then reported missing.
			List<String> reqPerms = info.requestedPermissions == null
					? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
			for (int i = 0; i < permissions.length; ++i) {
				if (!reqPerms.contains(permissions[i])) {
					reportError("Missing Android Permission " + permissions[i]);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup is reported as a single error, with no per-permission
			// results.
			reportError("Check Permission:PackageManager.NameNotFoundException");
		}
	}
}
