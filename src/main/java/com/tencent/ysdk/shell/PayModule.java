/*
 * Routes in-game goods purchases and currency recharges to the Midas payment SDK and reports each
 * outcome to a listener. The buy and recharge entry points check the server-set enable flag, pack
 * their arguments into a payload object and post it to a handler built in onPrepare. Request
 * building, SDK launch and listener notification therefore all run on that handler's looper. A
 * successful login posts an init message that configures the SDK with that login's tokens. The SDK
 * callback turns its response into a PayRet, sends a local after-pay broadcast, posts the result
 * to the listener and sends report events. onPrepare must run before any of this, because every
 * post goes through the handler it creates.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.MidasLogCallbackImpl;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import com.tencent.ysdk.shell.framework.AppContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayModule extends BaseTask implements PayInterface {
	/**
	 * Outcome of checkCloudPayEnv: code 0 lets a payment proceed and any other code aborts it.
	 * success defaults to true with the two-argument constructor. Callers read it only on a
	 * non-zero code, where it selects the cloud-game wording in showPayErrorMsg.
	 */
	public static class PayCheckResult {
		boolean success = true;
		String msg;
		int code;

		public PayCheckResult(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}


		public PayCheckResult(int code, String msg, boolean success) {
			this.code = code;
			this.msg = msg;
			this.success = success;
		}

	}

	/**
	 * Assigned in onPrepare on looper 0 of AppContext and null before that; every send method and
	 * the login listener post through it.
	 */
	private Handler handler = null;

	/**
	 * Set by setPayEnabled. While false, checkPayEnabled reports and blocks each new pay request,
	 * and disableMsg, if set, is shown each time.
	 */
	private boolean payEnabled = true;
	private MsgItem disableMsg = null;

	public PayModule() {
		name = "pay";
	}

	private boolean isPayPlatformAvailable() {
		return true;
	}

	/**
	 * Returns payEnabled, since isPayPlatformAvailable returns true. When pay is disabled, a
	 * YSDK_Pay_Disable event is reported and the stored message is shown first. Callers then just
	 * return without notifying their listener.
	 */
	private boolean checkPayEnabled() {

		if (!isPayPlatformAvailable()) {
			return false;
		}

		if (!payEnabled) {
			reportPayEventWithLogin("YSDK_Pay_Disable",
					-1, "Pay is disable by Server", null, System.currentTimeMillis());

			if (disableMsg != null) {
				MsgBoxManager.getInstance().showMsgBoxObj(disableMsg);
			}
		}

		return payEnabled;
	}

	/**
	 * Reads a comma-separated list of class names from switch config and reports which of them can
	 * be loaded in this app. Nothing is reported when the setting is empty.
	 */
	private void reportPayDoctor() {

		YLog.info("YSDK_PAY", "doctor");
		String value = SwitchConfig.getString("YSDK_PAY_LIST", "");
		if (StringUtils.isEmpty(value)) {
			YLog.info("value is null");
			return;
		}
		String[] payList = value.split(",");
		String result = "";
		if (payList != null && payList.length > 0) {
			for (String className : payList) {
				Class<?> clazz;
				try {
					// A name that fails to load is printed and skipped, so only classes present at
					// runtime reach the report.
					clazz = Class.forName(className);
				} catch (Exception e) {
					clazz = null;
					e.printStackTrace();
				}
				if (clazz != null) {
					// Keeps only the simple name. A list "a.b.Foo,c.Bar" with both classes
					// loadable yields "Foo_Bar_".
					className = className.substring(className.lastIndexOf(".") + 1);
					result = result + className + "_";
				}
			}
		}
		// No event is sent when none of the listed classes loaded.
		if (StringUtils.isEmpty(result)) {
			YLog.info("result is null");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("payInfo", result);
			reportPayEventWithLogin("YSDK_Pay_Init", 0, "pay doctor bad", map, System.currentTimeMillis());
		}
	}

	/**
	 * Adds offer id, buy type and visitor flag to params, writing into the caller's map when one
	 * is given. It then reports a local event tagged with the current login's platform and open
	 * id. A failure while gathering the extra fields is printed, and the report still goes out
	 * with whatever was added.
	 */
	private void reportPayEventWithLogin(String event, int flag, String msg, Map params, long startTime) {
		UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
		Map infoMap = params != null ? params : new HashMap();
		try {
			infoMap.put("offerid",
					AppContext.getInstance().getOfferId());
			infoMap.put("buyType", BuyTypeHolder.getType());
			infoMap.put("loginIsVisitor",
					ZenvaRioManager.getInstance().isVisitor() ? "1" : "0");
		} catch (Exception e) {
			e.printStackTrace();
		}


		ReportManager.reportLocalEvent(event, flag, msg, loginRet.platform, loginRet.open_id,
				infoMap, startTime, true);
	}

	/**
	 * Creates the handler and registers the login listener first, so init can be posted once a
	 * login succeeds. It then picks the SDK's test or release environment and log output from
	 * AppContext. In sandbox mode it also binds a pipe service in another package with
	 * BIND_AUTO_CREATE. Any exception stops the remaining steps and is only printed.
	 */
	@Override
	public void onPrepare() {
		super.onPrepare();
		try {
			Looper looper = AppContext.getInstance().getLooper(0);
			handler = new PayHandler(looper);

			LoginManager.registerListener(new PayLoginListener());

			if (AppContext.getInstance().isTestEnv()) {
				YLog.info("YSDK_PAY", "YSDK Pay init to test");
				APMidasPayAPI.setLogEnable(true);
				APMidasPayAPI.setEnv("test");
			} else {
				YLog.info("YSDK_PAY", "YSDK Pay init to release");
				APMidasPayAPI.setLogEnable(false);
				APMidasPayAPI.setEnv("release");
			}
			APMidasPayAPI.setLogCallback(MidasLogCallbackImpl.class);
			if (SandboxConfig.isReady()) {
				Intent i = new Intent();
				i.setAction("com.tencent.ysdk.framework.communicate.PipeService");
				i.setPackage("com.tencent.android.qqdownloader");
				AppContext.getInstance().getContext().bindService(i, SandboxManager.getConnection(), Context.BIND_AUTO_CREATE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRelease() {
		// Detaches PayLifecycle before destroying it.
		PayLifecycle.detach();
		PayLifecycle.destroy();
	}

	/**
	 * Dispatches on msg.what: 1 runs SDK init with a UserLoginRet, 2 delivers a PayRet to a
	 * listener, 3 runs a recharge and 4 a goods purchase. A payload of the wrong type is logged
	 * and reported as YSDK_Pay_Error instead of being processed; other codes are ignored.
	 */
	public class PayHandler extends Handler {

		public PayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj instanceof UserLoginRet) {
					UserLoginRet loginRet = (UserLoginRet) msg.obj;
					initPayModule(loginRet);
				} else {
					YLog.warn("YSDK_PAY", "initPayAsync is bad , not instanceof UserLoginRet");
					reportPayEventWithLogin("YSDK_Pay_Error", -1, "initPayAsync is bad", null, System.currentTimeMillis());
				}
				break;
			case 2:
				if (msg.obj instanceof NotifyPayMessage) {
					NotifyPayMessage notifyPayParams = (NotifyPayMessage) msg.obj;
					notifyPayAsync(notifyPayParams.listener, notifyPayParams.ret);
				} else {
					YLog.warn("YSDK_PAY", "NotifyPayPara is bad , not instanceof NotifyPayPara");
					reportPayEventWithLogin("YSDK_Pay_Error", -1, "NotifyPayPara is bad", null, System.currentTimeMillis());
				}
				break;
			case 3:
				if (msg.obj instanceof RechargeMessage) {
					RechargeMessage rechargeMessage = (RechargeMessage) msg.obj;
					recharge(rechargeMessage.zoneId, rechargeMessage.saveValue,
							rechargeMessage.isCanChange, rechargeMessage.resData,
							rechargeMessage.ysdkExt, rechargeMessage.listener);
				} else {
					YLog.warn("YSDK_PAY", "RechargePara is bad , not instanceof RechargePara");
					reportPayEventWithLogin("YSDK_Pay_Error", -1, "RechargePara is bad", null, System.currentTimeMillis());
				}
				break;
			case 4:
				if (msg.obj instanceof BuyGoodsMessage) {
					BuyGoodsMessage buyGoodsMessage = (BuyGoodsMessage) msg.obj;
					buyGoodsAsync(buyGoodsMessage.para, buyGoodsMessage.listener);
				} else {
					YLog.warn("YSDK_PAY", "BuyGoodsPara is bad , not instanceof BuyGoodsPara");
					reportPayEventWithLogin("YSDK_Pay_Error", -1, "BuyGoodsPara is bad", null, System.currentTimeMillis());
				}
				break;
			}
		}

	}

	/**
	 * Builds the signed query string for a client-signed goods purchase. The item is packed into
	 * payitem and goodsmeta, the five fields are signed, and all but productId are written into
	 * the query.
	 */
	private String buildSignedParams(boolean isCanChange, PayItem payItem, String productId, String appMetadata) {
		String appmode = "1";
		int price = payItem.price;
		String name = payItem.name;
		String desc = payItem.desc;
		String num = String.valueOf(payItem.num);
		// appmode starts at "1" and becomes "2" when isCanChange is set. The else branch uses "2"
		// with a count of 1 when num is empty.
		if (num.length() > 0) {
			if (isCanChange) {
				appmode = "2";
			}
		} else {
			appmode = "2";
			num = "1";
		}

		// Example: id "g1", price 10 and num 3 give payitem "g1*10*3"; name "Gem" and desc "Blue"
		// give goodsmeta "Gem*Blue".
		String payitem = payItem.id + "*" + price + "*" + num;
		String goodsmeta = name + "*" + desc;

		// the signature covers all fields concatenated in sorted order
		String[] array = new String[]{payitem, appmode, goodsmeta, appMetadata, productId};
		Arrays.sort(array);
		String signContent = array[0] + array[1] + array[2] + array[3] + array[4];
		SignHelper signHelper = new SignHelper();
		String sig = signHelper.sign(signContent);

		HashMap<String, String> queryParamsMap = new HashMap<String, String>();
		queryParamsMap.put("payitem", payitem);
		queryParamsMap.put("appmode", appmode);
		queryParamsMap.put("goodsmeta", goodsmeta);
		queryParamsMap.put("app_metadata", appMetadata);
		queryParamsMap.put("sig", sig);

		// productId is signed but not put into the query map, so it enters the result only through
		// sig.
		String queryParams = mapToQueryString(queryParamsMap);


		return queryParams;
	}

	/**
	 * Joins entries as key=value separated by & and drops the trailing &; an empty map gives "".
	 * Order follows HashMap iteration, which is unspecified, so parameters may appear in any
	 * order.
	 */
	private String mapToQueryString(HashMap<String, String> queryParamsMap) {

		StringBuffer mapAsQueryString = new StringBuffer();
		Set<Map.Entry<String, String>> entrySet = queryParamsMap.entrySet();
		for (Map.Entry<String, String> param : entrySet) {
			mapAsQueryString.append(param.getKey()).append("=").append(param.getValue()).append("&");
		}
		if (mapAsQueryString.length() > 0) {
			mapAsQueryString.deleteCharAt(mapAsQueryString.length() - 1);
		}
		return mapAsQueryString.toString();

	}

	/**
	 * In sandbox mode the caller's productId is replaced by the stored Midas key before signing.
	 * Returns the signed query string from buildSignedParams, which buyGoodsByProductId passes on
	 * as the purchase's product id.
	 */
	@Override
	public String getPayProductId(boolean isCanChange, PayItem payItem, String productId, String appMetadata) {
		YLog.info("YSDK_PAY", "buyGoods getPayProductId");
		if (SandboxConfig.isReady()) {
			productId = SandboxConfig.getMidasKey();
		}
		return buildSignedParams(isCanChange, payItem, productId, appMetadata);
	}

	/**
	 * Runs on the handler for message 1. It fills a game request from the login and initialises
	 * the SDK with the current activity, passing it even when only a warning was logged for it.
	 * Afterwards it logs the plugin version and reports which listed pay classes are present.
	 */
	private void initPayModule(UserLoginRet loginRet) {
		YLog.info("YSDK_PAY", "PayModule init async start");

		if (AppContext.getInstance().getActivity() != null) {
			YLog.info("YSDK_PAY", "Activity:" + AppContext.getInstance().getActivity().toString());
		} else {
			YLog.warn("YSDK_PAY", "init Pay Activity maybe wrong");
		}

		YsdkTips.printMidasTips();
		APMidasGameRequest request = new APMidasGameRequest();
		fillMidasRequest(loginRet, request);

		APMidasPayAPI.init(AppContext.getInstance().getActivity(), request);

		YLog.info("YSDK_PAY", "Midas version:" + APMidasPayAPI.getMidasPluginVersion());
		reportPayDoctor();

		YLog.info("YSDK_PAY", "PayModule init async end");
	}

	/**
	 * Checks run in a fixed order and the first failure wins. A missing login or access token
	 * gives 103119, an empty pf_key 103108, a QQ login without pay token 103109 and an empty pf
	 * 103107. A token starting with "cloudgame" gives 103102 with success left true. Outside the
	 * cloud environment the result is code 0 with success false, so callers, which test only the
	 * code, still go on to pay.
	 */
	private PayCheckResult checkCloudPayEnv(UserLoginRet loginRet) {
		if (loginRet == null) {
			PayCheckResult result = new PayCheckResult(103119, "token is empty", false);
			return result;
		}
		String accessToken = loginRet.getAccessToken();
		if (TextUtils.isEmpty(accessToken)) {
			PayCheckResult result = new PayCheckResult(103119, "token is empty", false);
			return result;
		}
		if (TextUtils.isEmpty(loginRet.pf_key)) {
			YLog.warn("YSDK_PAY", "check cloud pay error, pfKey is empty");
			PayCheckResult result = new PayCheckResult(103108, "pf_key is null", false);
			return result;
		}

		if (loginRet.platform == ePlatform.QQ.val() && TextUtils.isEmpty(loginRet.getPayToken())) {
			YLog.warn("YSDK_PAY", "check cloud pay error, payToken is empty");
			PayCheckResult result = new PayCheckResult(103109, "qq but payToken is null", false);
			return result;
		}

		if (TextUtils.isEmpty(loginRet.pf)) {
			YLog.warn("YSDK_PAY", "check cloud pay error, pf is empty");
			PayCheckResult result = new PayCheckResult(103107, "pf is null", false);
			return result;
		}

		if (accessToken.startsWith("cloudgame")) {
			PayCheckResult result = new PayCheckResult(103102, "freeLogin not support pay");
			return result;
		}

		if (!CloudConfig.getInstance().isCloudEnv()) {
			return new PayCheckResult(0, "not cloudEnv", false);
		}


		return new PayCheckResult(0, "cloudPayEnv ready");

	}

	/**
	 * cloudGameTip picks a configurable cloud-game text with a built-in default, otherwise a fixed
	 * login-failure text. The code is appended in parentheses, so 103119 ends the text with
	 * "(103119)".
	 */
	private void showPayErrorMsg(boolean cloudGameTip, String code) {
		String text = cloudGameTip
				? SwitchConfig.getString("YSDK_FREE_LOGIN_NO_PAY_MSG", "暂不支持云游戏内充值，请下载游戏完整包体后充值")
				: "登录校验失败，请重新登录后再试";
		MsgItem msgItem = new MsgItem();
		msgItem.setMessageType(3);
		msgItem.setText(text + "(" + code + ")");
		MsgBoxManager.getInstance().showMsgBoxObj(msgItem);
	}

	/**
	 * Copies offer id, open id, pay token as openKey, pf and pf_key into the request. Session type
	 * and id are set only for platforms 1, 2, 7 and 9; any other platform leaves them at the
	 * request's defaults.
	 */
	private void fillMidasRequest(UserLoginRet loginRet, APMidasBaseRequest request) {
		request.offerId = AppContext.getInstance().getOfferId();
		YLog.info("YSDK_PAY", request.offerId);
		request.openId = loginRet.open_id;
		request.openKey = loginRet.getPayToken();
		int platform = loginRet.platform;
		if (2 == platform) {
			request.sessionType = "wc_actoken";
			request.sessionId = "hy_gameid";
		} else if (1 == platform) {
			request.sessionType = "kp_actoken";
			request.sessionId = "openid";
		} else if (7 == platform) {
			request.sessionType = "st_dummy";
			request.sessionId = "hy_gameid";
		} else if (9 == platform) {
			request.sessionType = "st_local_third_party";
			request.sessionId = "hy_gameid";
		}
		request.pf = loginRet.pf;
		request.pfKey = loginRet.pf_key;
		request.acctType = "common";
	}

	/**
	 * Only a check result with code 0 goes on. Example: a cloud-game token gives code 103102 with
	 * success true, so the cloud-game text is shown and the listener gets ret 1, payState -1 and
	 * flag 103102.
	 */
	private void launchGoodsPay(UserLoginRet loginRet, PayBuyGoodsPara para, PayListener payListener) {
		YsdkTips.printMidasPayTips();
		PayCheckResult checkResult = checkCloudPayEnv(loginRet);
		// Here a failed check is shown, reported and sent to the listener, as in recharge.
		if (checkResult.code != 0) {
			showPayErrorMsg(checkResult.success, checkResult.code + "");
			PayRet payRet = new PayRet();
			payRet.ret = 1;
			payRet.payState = -1;
			payRet.flag = checkResult.code;
			payRet.msg = checkResult.msg;
			payRet.platform = loginRet.platform;
			payRet.ysdkExtInfo = para.ysdkExt;
			sendNotifyPayMessage(payListener, payRet);
			ReportManager.reportPayRet(payRet);
		} else {
			// The stored login must also have ret 0 and flag 0. Otherwise the listener gets flag
			// 3100 with the login's message appended.
			if (loginRet.ret == 0 && loginRet.flag == 0) {
				APMidasGoodsRequest request = new APMidasGoodsRequest();
				fillMidasRequest(loginRet, request);
				request.zoneId = para.zoneId;
				request.mallType = para.mallType;
				request.tokenType = para.tokenType;
				// Optional fields are copied only when set, so empty values keep the request's
				// defaults. Unit and pay channel are set to "" instead of being left unset.
				if (!StringUtils.isEmpty(para.prodcutId)) {
					YLog.info("prodcutId:" + para.prodcutId);
					request.prodcutId = para.prodcutId;
				}
				request.goodsTokenUrl = para.goodsTokenUrl;
				request.isCanChange = para.isCanChange;
				byte[] resData = para.resData;
				if (resData != null) {
					request.resData = resData;
				} else {
					YLog.debug("resData is null");
				}
				if (!StringUtils.isEmpty(para.reserv)) {
					YLog.info("reserv:" + para.reserv);
					request.reserv = para.reserv;
				}

				if (StringUtils.isEmpty(para.unit)) {
					YLog.info("bad unit:" + para.unit);
					request.setUnit("");
				} else {
					request.setUnit(para.unit);
				}
				request.setShowNum(para.isShowNum);

				if (StringUtils.isEmpty(para.payChannel)) {
					YLog.info("bad payChannel:" + para.payChannel);
					request.setPayChannel("");
				} else {
					request.setPayChannel(para.payChannel);
				}

				// gameLogo is copied only when positive.
				if (para.gameLogo > 0) {
					YLog.info("game logo:" + para.gameLogo);
					request.gameLogo = para.gameLogo;
				}

				// In sandbox mode the request goes to SandboxPayService rather than the SDK. Both
				// paths get a MidasPayCallback carrying this purchase's extension info and
				// listener.
				if (SandboxConfig.isReady()) {
					SandboxPayService.getInstance().launchPay(request, new MidasPayCallback(para.ysdkExt, payListener));
				} else {
					APMidasPayAPI.launchPay(AppContext.getInstance().getActivity(),
							request, new MidasPayCallback(para.ysdkExt, payListener));
				}
			} else {
				PayRet payRet = new PayRet();
				payRet.ret = 1;
				payRet.flag = 3100;
				payRet.msg = "recharge check login record invalid;" + loginRet.msg;
				payRet.platform = loginRet.platform;
				payRet.ysdkExtInfo = para.ysdkExt;
				sendNotifyPayMessage(payListener, payRet);
			}

			// The click event is reported locally whether the SDK was launched or the login was
			// rejected, but not when the environment check failed.
			Map params = new HashMap();
			params.put("zoneId", para.zoneId);
			params.put("tokenType", String.valueOf(para.tokenType));
			params.put("productId", para.prodcutId);
			reportPayEventLocal(loginRet.flag, loginRet.msg, params,
					System.currentTimeMillis(), EventAction.Click, "");
		}
	}

	/**
	 * Signs the item through getPayProductId and queues a purchase with tokenType 3, the
	 * client-signed mode that buyGoodsAsync refuses for phone logins.
	 */
	private void buyGoodsByProductId(String zoneId, PayItem payItem, String productId, byte[] resData,
									 boolean isCanChange, String appMetadata, String extInfo, PayListener payListener) {
		String producId = getPayProductId(isCanChange, payItem, productId, appMetadata);
		YLog.info("producId:" + producId);
		PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
		payBuyGoodsPara.zoneId = zoneId;
		payBuyGoodsPara.resData = resData;
		payBuyGoodsPara.ysdkExt = extInfo;
		payBuyGoodsPara.tokenType = 3;
		payBuyGoodsPara.prodcutId = producId;
		payBuyGoodsPara.isCanChange = isCanChange;
		payBuyGoodsPara.unit = payItem.unit;
		sendBuyGoodsMessage(payBuyGoodsPara, payListener);
	}

	/**
	 * In sandbox mode the purchase waits for requestSdkOrderToken. Its callback passes the new
	 * Midas key as productId, which getPayProductId then reads back from SandboxConfig. If the
	 * response lacks a key or offer id, no purchase is queued and the listener hears nothing.
	 */
	@Override
	public void buyGoodsWithSdkOrder(final String zoneId, final PayItem payItem, final String productId, final byte[] resData,
									 final boolean isCanChange, final String appMetadata, final String extInfo, final PayListener payListener) {
		YLog.info("YSDK_PAY", "buyGoods with sdk order start");
		if (!checkPayEnabled()) {
			return;
		}
		if (SandboxConfig.isReady()) {
			requestSdkOrderToken(new SdkOrderCallback() {
				@Override
				public void onOrderReady(String orderId) {
					buyGoodsByProductId(zoneId, payItem, orderId, resData, isCanChange,
							appMetadata, extInfo, payListener);
				}
			});
		} else {
			buyGoodsByProductId(zoneId, payItem, productId, resData, isCanChange, appMetadata, extInfo, payListener);
		}
	}

	/**
	 * Queues a purchase with tokenType 1, where the goods token comes from goodsTokenUrl instead
	 * of a signed product id.
	 */
	@Override
	public void buyGoodsWithServerOrder(String zoneId, String goodsTokenUrl, boolean isCanChange,
										byte[] resData, String extInfo, PayListener payListener) {
		YLog.info("YSDK_PAY", "buyGoods with server order start");
		if (!checkPayEnabled()) {
			return;
		}
		PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
		payBuyGoodsPara.zoneId = zoneId;
		payBuyGoodsPara.goodsTokenUrl = goodsTokenUrl;
		payBuyGoodsPara.resData = resData;
		payBuyGoodsPara.ysdkExt = extInfo;
		payBuyGoodsPara.tokenType = 1;
		payBuyGoodsPara.isCanChange = isCanChange;
		sendBuyGoodsMessage(payBuyGoodsPara, payListener);
	}

	/**
	 * Does nothing outside sandbox mode. The response updates SandboxConfig's offer id and Midas
	 * key before the callback runs, and only when both are non-empty.
	 */
	private void requestSdkOrderToken(final SdkOrderCallback callback) {
		if (!SandboxConfig.isReady()) {
			return;
		}
		GetMidasOfferIdRequest request = new GetMidasOfferIdRequest(new ResponseCallback<GetMidasOfferIdResponse>() {
			@Override
			public void onResponse(GetMidasOfferIdResponse t) {
				if (!TextUtils.isEmpty(t.midasKey) && !TextUtils.isEmpty(t.offerId)) {
					SandboxConfig.setOfferId(t.offerId);
					SandboxConfig.setMidasKey(t.midasKey);
					if (callback != null) {
						callback.onOrderReady(t.midasKey);
					}
				}
			}
		});
		RequestDispatcher.getInstance().sendRequest(request);
	}

	/**
	 * In sandbox mode the recharge is queued only after a response with both fields has updated
	 * SandboxConfig; otherwise nothing is queued.
	 */
	@Override
	public void rechargeWithSdkOrder(String zoneId, String saveValue, boolean isCanChange,
									 byte[] resData, final String extInfo, final PayListener payListener) {
		YLog.info("YSDK_PAY", "recharge start");
		if (!checkPayEnabled()) {
			return;
		}
		if (SandboxConfig.isReady()) {
			requestSdkOrderToken(new SdkOrderCallback() {
				@Override
				public void onOrderReady(String orderId) {
					sendRechargeMessage(zoneId, saveValue, isCanChange, resData, extInfo, payListener);
				}
			});
		} else {
			sendRechargeMessage(zoneId, saveValue, isCanChange, resData, extInfo, payListener);
		}
	}

	/**
	 * Posts message 3, so recharge runs on the handler's looper with these values.
	 */
	private void sendRechargeMessage(String zoneId, String saveValue, boolean isCanChange,
									 byte[] resData, String extInfo, final PayListener payListener) {
		RechargeMessage rechargeMessage = new RechargeMessage();
		rechargeMessage.zoneId = zoneId;
		rechargeMessage.saveValue = saveValue;
		rechargeMessage.isCanChange = isCanChange;
		rechargeMessage.resData = resData;
		rechargeMessage.ysdkExt = extInfo;
		rechargeMessage.listener = payListener;
		Message message = Message.obtain(handler, 3, rechargeMessage);
		handler.sendMessage(message);
	}

	/**
	 * Checks the enable flag itself, so the SDK-order purchase path checks it twice. When pay is
	 * disabled the request is dropped without notifying the listener.
	 */
	@Override
	public void sendBuyGoodsMessage(PayBuyGoodsPara para, PayListener listener) {
		YLog.info("YSDK_PAY", "buyGoods send start");

		if (!checkPayEnabled()) {
			return;
		}

		BuyGoodsMessage buyGoodsMessage = new BuyGoodsMessage();
		buyGoodsMessage.para = para;
		buyGoodsMessage.listener = listener;
		Message message = Message.obtain(handler, 4, buyGoodsMessage);
		handler.sendMessage(message);
	}

	/**
	 * Runs on the handler for message 4. A null activity stops it with only logs and tips, and
	 * PlatformChecker may take over the request first. tokenType 3 goes straight to
	 * launchGoodsPay, except that phone logins get flag 4002. Other token types are first offered
	 * to PayChannelRouter and always report a local click event.
	 */
	public void buyGoodsAsync(PayBuyGoodsPara para, PayListener listener) {
		// The buy type is recorded before any check, so reports built later in this flow carry
		// "buygoods".
		BuyTypeHolder.setType("buygoods");
		YLog.info("YSDK_PAY", "buyGoodsAsync start，" + " zoneId：" + para.zoneId);
		YLog.info("YSDK_PAY", "buyGoodsAsync start，" + " unit：" + para.unit);
		YLog.info("YSDK_PAY", "buyGoodsAsync start，" + " isShowNum：" + para.isShowNum);
		YLog.info("YSDK_PAY", "buyGoodsAsync start，" + " payChannel：" + para.payChannel);
		YLog.info("YSDK_PAY", "buyGoodsAsync start，" + " isCanChange：" + para.isCanChange);
		if (AppContext.getInstance().getActivity() == null) {
			YLog.warn("YSDK_PAY", "YSDK Activity is null");
			YsdkTips.printPayContextTips();
			return;
		}
		if (PlatformChecker.getInstance().handleBuyGoods(para, listener)) {
			return;
		}
		UserLoginRet loginRet;
		YsdkTips.printMidasPayTips();
		loginRet = LoginManager.getInstance().getLoginRet();
		YLog.info("YSDK_PAY", loginRet.toString());
		int tokenType = para.tokenType;
		if (tokenType == 3) {
			if (loginRet.platform == ePlatform.Phone.val()) {
				PayRet payRet = new PayRet();
				payRet.ret = 1;
				payRet.flag = 4002;
				payRet.msg = "手机号登录模式不支持「道具直购-客户端下单模式」";
				payRet.platform = loginRet.platform;
				payRet.ysdkExtInfo = para.ysdkExt;
				sendNotifyPayMessage(listener, payRet);
			} else {
				launchGoodsPay(loginRet, para, listener);
			}
		} else {
			if (!PayChannelRouter.getInstance().handleBuyGoods(para, listener)) {
				launchGoodsPay(loginRet, para, listener);
			}
			Map params = new HashMap();
			params.put("zoneId", para.zoneId);
			params.put("tokenType", String.valueOf(para.tokenType));
			params.put("productId", para.prodcutId);
			reportPayEventLocal(loginRet.flag, loginRet.msg, params,
					System.currentTimeMillis(), EventAction.Click, "");
		}
	}

	/**
	 * Listener exceptions are caught and printed, so a failing listener cannot break the handler;
	 * a null listener is only logged.
	 */
	private void notifyPayAsync(PayListener listener, PayRet payRet) {
		YLog.info("YSDK_PAY", "notifyPayAsync: " + payRet.toString());
		YLog.info("YSDK_DOCTOR", "OK-notifyPayAsync");
		if (listener != null) {
			try {
				listener.OnPayNotify(payRet);
				YLog.info("YSDK_PAY", " listener.OnPayNotify");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.error("YSDK_DOCTOR", "ERROR-listener is null");
		}
	}

	/**
	 * Posting instead of calling the listener directly makes every result reach it on the
	 * handler's looper, whatever thread produced it.
	 */
	private void sendNotifyPayMessage(PayListener listener, PayRet payRet) {
		YLog.info("YSDK_PAY", "notifyPay start");
		NotifyPayMessage notifyPayMessage = new NotifyPayMessage();
		notifyPayMessage.listener = listener;
		notifyPayMessage.ret = payRet;
		Message notifyPay = Message.obtain(handler, 2, notifyPayMessage);
		handler.sendMessage(notifyPay);
	}

	/**
	 * Runs on the handler for message 3. PlatformChecker gets the first chance, then the buy type
	 * is set to "recharge", an activity is required and PayChannelRouter may take over. Only then
	 * are the login and environment checked, with the same outcomes as in launchGoodsPay.
	 */
	public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
						 String ysdkExtInfo, PayListener listener) {

		if (PlatformChecker.getInstance().handleRecharge(zoneId, saveValue, listener)) {
			return;
		}

		BuyTypeHolder.setType("recharge");
		if (AppContext.getInstance().getActivity() == null) {
			YLog.warn("YSDK_PAY", "YSDK Activity is null");
			YsdkTips.printPayContextTips();
			return;
		}

		if (PayChannelRouter.getInstance().handleRecharge(zoneId, saveValue, listener)) {
			return;
		}

		YsdkTips.printMidasPayTips();

		UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
		YLog.info("YSDK_PAY", loginRet.toString());

		PayCheckResult checkResult = checkCloudPayEnv(loginRet);
		if (checkResult.code != 0) {
			showPayErrorMsg(checkResult.success, checkResult.code + "");
			PayRet payRet = new PayRet();
			payRet.payState = -1;
			payRet.ret = 1;
			payRet.flag = checkResult.code;
			payRet.msg = checkResult.msg;
			payRet.platform = loginRet.platform;
			payRet.ysdkExtInfo = ysdkExtInfo;
			sendNotifyPayMessage(listener, payRet);
			ReportManager.reportPayRet(payRet);
		} else {
			if (loginRet.ret == 0 && loginRet.flag == 0) {
				APMidasBaseRequest request = new APMidasGameRequest();
				fillMidasRequest(loginRet, request);
				request.zoneId = zoneId;
				request.saveValue = saveValue;
				request.isCanChange = isCanChange;
				request.resData = resData;
				if (SandboxConfig.isReady()) {
					SandboxPayService.getInstance().launchPay(request, new MidasPayCallback(ysdkExtInfo, listener));
				} else {
					APMidasPayAPI.launchPay(AppContext.getInstance().getActivity(),
							request, new MidasPayCallback(ysdkExtInfo, listener));
				}
			} else {
				PayRet payRet = new PayRet();
				payRet.ret = 1;
				payRet.flag = 3100;
				payRet.msg = "recharge check login record invalid;" + loginRet.msg;
				payRet.platform = loginRet.platform;
				payRet.ysdkExtInfo = ysdkExtInfo;
				sendNotifyPayMessage(listener, payRet);
			}
			// Unlike the goods flow, this click event goes through reportPayEvent rather than the
			// local report.
			Map params = new HashMap();
			params.put("zoneId", zoneId);
			params.put("saveValue", saveValue);
			reportPayEvent(loginRet.flag, loginRet.msg, params,
					System.currentTimeMillis(), EventAction.Click, "");

		}

	}

	/**
	 * Both report helpers add offer id and buy type through addCommonParams; they differ only in
	 * the ReportManager method they call.
	 */
	private void reportPayEventLocal(int flag, String msg, Map params, long startTime, EventAction event, String note) {
		ReportManager.reportLocalEvent(flag, msg, addCommonParams(params), startTime, event, note);
	}

	private void reportPayEvent(int flag, String msg, Map params, long startTime, EventAction event, String note) {
		ReportManager.reportEvent(flag, msg, addCommonParams(params), startTime, event, note);
	}

	/**
	 * Creates a map for null input and otherwise writes into the given one. A failure while adding
	 * fields is printed, and the map is returned as far as it was filled.
	 */
	private Map addCommonParams(Map infoMap) {
		if (infoMap == null) {
			infoMap = new HashMap();
		}
		try {
			infoMap.put("offerid",
					AppContext.getInstance().getOfferId());
			infoMap.put("buyType", BuyTypeHolder.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoMap;
	}

	/**
	 * Payload of message 4.
	 */
	public class BuyGoodsMessage {
		PayBuyGoodsPara para;
		PayListener listener = null;
	}

	/**
	 * Payload of message 2.
	 */
	public class NotifyPayMessage {
		PayListener listener = null;
		PayRet ret = null;
	}

	/**
	 * Payload of message 3; the defaults apply to any field left unset.
	 */
	public class RechargeMessage {
		String zoneId = "";
		String saveValue = "";
		boolean isCanChange = true;
		byte[] resData = null;
		String ysdkExt = "";
		PayListener listener = null;
	}

	/**
	 * Binds one payment's extension info and listener to the SDK's result, so each launch creates
	 * its own instance.
	 */
	public class MidasPayCallback implements IAPMidasPayCallBack {

		private PayListener payListener;
		private String ysdkExt;

		public MidasPayCallback(String extInfo, PayListener payListener) {
			this.payListener = payListener;
			ysdkExt = extInfo;
		}

		@Override
		public void MidasPayCallBack(APMidasResponse response) {
			YLog.info("YSDK_PAY", "response");
			PayRet payRet = new PayRet();
			payRet.platform = LoginManager.getInstance().getLoginRet().platform;
			String payErrorCode;

			if (response == null) {
				YLog.warn("APMidasResponse is null");
				payRet.ret = 1;
				payRet.flag = -1;
				payRet.msg = "APMidasResponse is null";
				payErrorCode = String.valueOf(-2);
			} else {
				YLog.info("YSDK_PAY", "APMidasResponse" +
						"\nresultCode = " + response.resultCode +
						"\npayChannel = " + response.payChannel +
						"\npayState = " + response.payState +
						"\nproviderState = " + response.provideState +
						"\nsavetype = " + response.extendInfo);
				payErrorCode = String.valueOf(response.resultCode);
				if (response.resultCode == 0) {
					payRet.ret = 0;
					payRet.flag = 0;
					payRet.msg = response.resultMsg;
					try {
						// The local broadcast tells in-process receivers that a payment finished.
						// Its failure is reported and does not stop the result from reaching the
						// listener.
						Intent intent = new Intent();
						intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
						intent.putExtra("pay_scene", "afterPay");
						intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));
						LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
					} catch (Exception e) {
						ReportManager.reportError(null, e);
					}
				} else {
					payRet.ret = 1;
					// result code 2 is a cancel, 3 an error
					if (2 == response.resultCode) {
						payRet.flag = 4001;
					} else if (3 == response.resultCode) {
						payRet.flag = 4002;
					} else {
						payRet.flag = response.resultCode;
					}
					payRet.msg = response.resultMsg + ";code:" + response.resultCode;
					try {
						Intent intent = new Intent();
						intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
						intent.putExtra("pay_scene", "afterPayFailed");
						intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));
						LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
					} catch (Exception e) {
						ReportManager.reportError(null, e);
					}
				}
				// SDK detail fields are copied on both success and failure, but stay at PayRet
				// defaults when the response is null.
				payRet.payChannel = response.payChannel;
				payRet.realSaveNum = response.realSaveNum;
				payRet.payState = response.payState;
				payRet.provideState = response.provideState;
				payRet.extendInfo = response.extendInfo;
				payRet.payReserve1 = response.payReserve1;
				payRet.payReserve2 = response.payReserve2;
				payRet.payReserve3 = response.payReserve3;
			}
			payRet.ysdkExtInfo = ysdkExt;

			sendNotifyPayMessage(payListener, payRet);

			boolean isDebug = AppContext.getInstance().isTestEnv();
			if (isDebug && payRet.flag != 0) {
				YLog.warn("YSDK_PAY", payRet.toString());
				YsdkTips.printPayErrorCodeTips();
			}

			Map params = new HashMap();
			params.put("payChannel", String.valueOf(payRet.payChannel));
			params.put("saveValue", String.valueOf(payRet.realSaveNum));
			params.put("payState", String.valueOf(payRet.payState));
			params.put("extendInfo", payRet.extendInfo);
			params.put("provideState", String.valueOf(payRet.provideState));
			params.put("payErrorCode", payErrorCode);
			ReportManager.reportEventDefault(
					payRet.flag, payRet.msg, null, System.currentTimeMillis(), EventAction.Default, "");

			// Any result other than 0 or 2, including a null response, is reported as
			// YSDK_Pay_Fail.
			String event = "YSDK_Pay_Fail";

			if (response != null) {
				if (response.resultCode == 0) {
					event = "YSDK_Pay_Success";
				} else if (response.resultCode == 2) {
					event = "YSDK_Pay_Cancel";
					params.put("event_type", EventAction.Click.getValue());
				}
			}

			reportPayEventWithLogin(event, payRet.flag, payRet.msg, params, System.currentTimeMillis());

		}

		@Override
		public void MidasPayNeedLogin() {

			PayRet payRet = new PayRet();
			payRet.ret = 1;
			payRet.flag = 3100;
			payRet.msg = "MidasPayNeedLogin";
			payRet.platform = LoginManager.getInstance().getLoginRet().platform;
			payRet.ysdkExtInfo = ysdkExt;

			sendNotifyPayMessage(payListener, payRet);

			ReportManager.reportEventDefault(payRet.flag, payRet.msg,
					null, System.currentTimeMillis(), EventAction.Default, "");

			String event = "YSDK_Pay_Fail";
			reportPayEventWithLogin(event, payRet.flag,
					payRet.msg, null, System.currentTimeMillis());

		}
	}

	/**
	 * Only a successful login, with ret 0 and flag 0, posts init message 1, and each such login
	 * re-runs SDK init on the handler.
	 */
	public class PayLoginListener implements LoginListener {

		@Override
		public void OnLoginNotify(UserLoginRet loginRet) {

			if (loginRet != null && loginRet.ret == 0 && loginRet.flag == 0) {
				YLog.info("YSDK_PAY", "PayModule init start");
				Message msg = Message.obtain(handler, 1, loginRet);
				handler.sendMessage(msg);
				YLog.info("YSDK_PAY", "PayModule init end");
			}

		}

	}

	/**
	 * Called with the Midas key once requestSdkOrderToken has a complete response.
	 */
	public interface SdkOrderCallback {
		void onOrderReady(String orderId);
	}

	/**
	 * The message is stored even when flag is true, but it is shown only while pay is disabled.
	 */
	@Override
	@YSDKSupportVersion("1.3.5")
	public void setPayEnabled(boolean flag, MsgItem message) {
		payEnabled = flag;
		disableMsg = message;
	}


}
