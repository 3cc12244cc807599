/*
 * Listens for two local pay broadcasts, asks the server for pay-related messages, and hands them
 * to the message box listener once the floating icon is showing. onReceive sets payReturned and
 * calls requestMsgs, either directly or, for an H5 pay success, through a scheduled task.
 * requestMsgs sends a PayMsgRequest whose RequestMsgsCallback stores the reply as pendingMsgs,
 * posts what 4 to the handler and reports the result. If payReturned is still set, the callback
 * clears it and schedules one more pull. The static accessors give the callback and RetryRunnable
 * access to this instance's private state.
 */
package com.tencent.ysdk.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelReceiver extends BroadcastReceiver {
	/**
	 * Its listener receives every pending message in sendPendingMsgs.
	 */
	private MsgBoxManager msgBoxService;
	/**
	 * Values are MsgItem. Each successful response replaces the whole map rather than merging into
	 * it.
	 */
	private HashMap pendingMsgs = new HashMap();
	/**
	 * Each broadcast sets this to true. The callback clears it when it schedules the follow-up
	 * pull, so one broadcast leads to at most one retry.
	 */
	private boolean payReturned = false;
	private Handler handler = null;

	/**
	 * Only what 4 is handled. Any other message is ignored.
	 */
	public class MsgHandler extends Handler {
		public MsgHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4:
					// After a 1000 ms delay the messages are sent only if the icon is showing.
					// Otherwise they stay in pendingMsgs until the next what 4.
					ThreadPool.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (FloatManager.getInstance().isIconShowing()) {
								sendPendingMsgs();
							}
						}
					}, 1000);
					break;

			}
		}


	}


	/**
	 * Keys are ignored and the order is HashMap order. The map is not cleared, so calling this
	 * again resends the same items.
	 */
	public void sendPendingMsgs() {
		Iterator it = pendingMsgs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry item = (Map.Entry) it.next();
			MsgItem msg = (MsgItem) item.getValue();
			msgBoxService.listener.onMsgItem(msg);
		}
	}

	public static Handler getHandler(ChannelReceiver channel) {
		return channel.handler;
	}

	/**
	 * Returns the map it stored, so a caller can chain on it.
	 */
	public static HashMap setPendingMsgs(ChannelReceiver channel, HashMap msgs) {
		channel.pendingMsgs = msgs;
		return msgs;
	}

	public static boolean isPayReturned(ChannelReceiver channel) {
		return channel.payReturned;
	}

	public static boolean setPayReturned(ChannelReceiver channel, boolean returned) {
		channel.payReturned = returned;
		return returned;
	}

	public static void handleMsgResult(ChannelReceiver channel, MsgResponse response) {
		channel.reportMsgResult(response);
	}


	/**
	 * The receivers are registered here, so broadcasts can arrive as soon as the constructor
	 * returns.
	 */
	public ChannelReceiver(MsgBoxManager msgBoxService) {
		this.msgBoxService = msgBoxService;
		Looper looper = AppContext.getInstance().getLooper(0);
		handler = new MsgHandler(looper);
		registerReceivers();
	}

	/**
	 * The same instance is registered for both actions, and onReceive tells them apart by action.
	 */
	public void registerReceivers() {
		YLog.i("DataSourceAfterPay", "registerInnerAfterPayBroadcast");
		IntentFilter afterPayFilter = new IntentFilter("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
		LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).registerReceiver(this, afterPayFilter);

		IntentFilter h5payFilter = new IntentFilter("com.tencent.ysdk.YSDK_H5_PAY_ACTION_RECEIVER");
		LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).registerReceiver(this, h5payFilter);
	}


	/**
	 * After 1 s, event_type is msg_succ only when code is 0 and msgs is non-empty. For example,
	 * code 0 with an empty map reports msg_failed. type is "1" or "0", matching icon_is_show.
	 */
	private void reportMsgResult(final MsgResponse response) {
		ThreadPool.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean iconIsShowing = FloatManager.getInstance().isIconShowing();
				String eventType = response.code == 0 && !response.msgs.isEmpty() ? "msg_succ" : "msg_failed";
				Map<String, String> param = new HashMap();
				param.put("event_type", eventType);
				param.put("icon_is_show", String.valueOf(iconIsShowing));
				param.put("type", iconIsShowing ? "1" : "0");
				YLog.i("DataSourceAfterPay", "report param:" + param);
				UserLoginRet ret = LoginManager.getInstance().getLoginRet();
				ReportManager.report("YSDK_MSG_PUSH_RESPONSE", ret.ret, "", ret.platform, ret.open_id,
						param, System.currentTimeMillis(),true, EventAction.Default,"");
			}
		}, 1000);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before any request goes out, so the response callback sees it and schedules its
		// single retry.
		payReturned = true;
		String scene = intent.getStringExtra("pay_scene");
		String errorCode = intent.getStringExtra("pay_errorcode");
		// For the H5 action only the success jsb type triggers a pull. It is scheduled with delay
		// 2 and empty scene and extra, so requestMsgs picks PayScene.afterpay.
		if (intent.getAction() == "com.tencent.ysdk.YSDK_H5_PAY_ACTION_RECEIVER"){
			String jsbType = intent.getStringExtra("YSDK_H5_PAY_JSB_TYPE");
			if (jsbType.equals("com.tencent.ysdk.YSDK_H5_PAY_SUCC_TYPE")){
				ThreadPool.getInstance().schedule(new Runnable() {
					@Override
					public void run() {
						requestMsgsFrom(ChannelReceiver.this,"","");
					}
				}, 2);
			}

		}else{
			// Any other broadcast passes its pay_scene and pay_errorcode extras straight through.
			requestMsgs(scene, errorCode);
		}
	}

	/**
	 * Entry point for the H5 branch and for RetryRunnable's follow-up pull.
	 */
	public static void requestMsgsFrom(ChannelReceiver channel, String scene, String extra) {
		channel.requestMsgs(scene, extra);
	}


	private void requestMsgs(String scene, String errorCode) {
		UserLoginRet ret = LoginManager.getInstance().getLoginRet();
		// Platform 7 sends the pay token. Every other platform sends the access token.
		String token = 7 == ret.platform
				? ret.getPayToken()
				: ret.getAccessToken();

		PayMsgRequest.PayScene payScene = PayMsgRequest.PayScene.afterpay;
		// Only the exact scene "afterPayFailed" selects afterpayFailed. A null, empty or any other
		// scene stays afterpay.
		if (!TextUtils.isEmpty(scene) && scene.equals("afterPayFailed")) {
			payScene = PayMsgRequest.PayScene.afterpayFailed;
		}

		YLog.i("DataSourceAfterPay",
				"requestMsgs platform:" + ret.platform
						+ ", scene:" + payScene);

		// The callback keeps scene and errorCode so that the retry repeats this same request.
		PayMsgRequest request = new PayMsgRequest(payScene, ePlatform.getEnum(ret.platform),
				ret.open_id, token, "", new RequestMsgsCallback(this, scene, errorCode));

		request.setExtra(errorCode);
		RequestDispatcher.getInstance().sendRequest(request);
	}
}
