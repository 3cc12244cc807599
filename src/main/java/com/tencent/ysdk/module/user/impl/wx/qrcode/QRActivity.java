/*
 * Hosts the WeChat QR-code login screen, while the login logic lives in a presenter fetched at
 * runtime through YSDKDynamicUtil.invoke("getQRPresenter", this). onCreate shows the
 * com_tencent_ysdk_qr layout and starts auth. Back press reports a cancel, and destroy ends the
 * auth session. Each call to the presenter is skipped when it is null.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.ui.res.Res;

/**
 * 二维码登录activity，业务逻辑由动态获取的presenter实现
 *
 */

public class QRActivity extends Activity {
	public static final String TAG = "QRCode";
	private IQRCodePresenter qrCodePresenter;

	/**
	 * NEW_TASK lets a non-Activity context start this screen. If the start throws, for example
	 * because the activity is not declared in the manifest, the failure is only logged.
	 */
	public static void enterActivity(Context context) {
		try {
			Intent intent = new Intent(context, QRActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.e(TAG, "******************* 游戏接入过程中请重点关注  *********************");
			Logger.e(TAG, "* 扫码登录Activity未声明，请对照YSDKDemo Mainfest文件中微信接入关于QRActivity的声明");
			Logger.e(TAG, "***************************************************************");
		}
	}

	@Override
	public void onBackPressed() {
		if (qrCodePresenter != null) {
			qrCodePresenter.responseAuthCancel();
		}
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("YSDK_LOGIN_WX", "wx start qr");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(
				Res.layout(getResources(), "com_tencent_ysdk_qr", getPackageName()));
		qrCodePresenter =
				(IQRCodePresenter) YSDKDynamicUtil.invoke("getQRPresenter", this);
		// Without a presenter, the layout still shows but no auth starts. onBackPressed and
		// onDestroy then skip their presenter calls.
		if (qrCodePresenter == null) {
			Logger.e("YSDK_LOGIN_WX", "qrCodePresenter is null");
			return;
		}
		qrCodePresenter.auth();
	}

	@Override
	public void onDestroy() {
		if (qrCodePresenter != null) {
			qrCodePresenter.endAuth();
		}
		super.onDestroy();
	}
}
