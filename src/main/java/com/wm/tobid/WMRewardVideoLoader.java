/*
 * Adapts a WMAdSdk reward video ad to the WMCustomRewardAdapter contract. The mediation layer
 * calls loadAd with its extras, and the adapter stores the slot id, user id, reward extras and
 * mute flag. It then initializes the SDK through SdkInitializer if needed, builds a WMAdSlot and
 * loads a WMAdRewardVideo with itself as the listener. SDK callbacks for load, no fill, exposure,
 * click, reward, close and errors are forwarded to the base class's call* methods. The fields
 * written in loadAd must be set before doLoadAd runs, because it reads them to build the slot.
 */
package com.wm.tobid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdRewardVideo;
import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WMRewardVideoLoader extends WMCustomRewardAdapter implements XAdRewardVideoListener {

    private static final String TAG = WMRewardVideoLoader.class.getSimpleName();

    /**
     * Set once per load from getBiddingType(). It decides whether onAdLoad reports an eCPM bid
     * price before the plain load success.
     */
    private boolean isBidding = false;
    private boolean isReady = false;
    private boolean isMuted = false;

    /**
     * Created anew by each doLoadAd and cleared by destroyAd. A non-null value means a load was
     * started, and showAd, isReady and the win notification all check for that.
     */
    private WMAdRewardVideo wmAdRewardVideo;

    private String userId;
    private String adSlotId;
    private Context applicationContext;
    /**
     * Optional map taken from localExtras and passed unchanged to the slot builder. It stays null
     * when the extra is not supplied.
     */
    private Map<String, Object> rewardExt;
    /**
     * The callback handed to SdkInitializer.init while initialization is pending. destroyAd sets
     * it back to null.
     */
    private RewardInitCallback wmiInitCallback;


    /**
     * Bridges SDK initialization to loading. Success continues into doLoadAd using the fields
     * loadAd already stored, and failure reports ERROR_ADN_INIT as a load failure. As an inner
     * class it calls the enclosing adapter's methods directly.
     */
    public class RewardInitCallback implements WMAdSdk.IInitCallback {

        @Override
        public void onSuccess() {
            doLoadAd();
        }

        @Override
        public void onFail(String message) {
            callLoadFail(new WMAdapterError(TBError.ERROR_ADN_INIT.getErrorCode(), message));
        }
    }

    /**
     * Loads at once when SdkInitializer reports the SDK is initialized. Otherwise it starts
     * initialization with the token and key from WMTBAdapterConstant and leaves RewardInitCallback
     * to continue the load, so doLoadAd runs on either path only after the SDK is up.
     */
    public void loadAd() {
        if (SdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("nn!beo!jt!sfbez"));
            doLoadAd();
        } else {
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("nn!beo!joju///"));
            wmiInitCallback = new RewardInitCallback();
            SdkInitializer.getInstance().init(applicationContext, WMTBAdapterConstant.appToken, WMTBAdapterConstant.appKey, null, wmiInitCallback);
        }
    }

    /**
     * Validates input and stores per-load settings, then calls loadAd(). A null context or an
     * empty slot id fails the load before any SDK call; the empty-id case uses the literal error
     * code 141. Any Throwable, such as a ClassCastException when an extra has the wrong type, is
     * caught and reported as ERROR_ADN_LOAD.
     */
    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // Only a bidding type of exactly 1 turns bidding on. Any other value loads without
            // reporting a price.
            isBidding = getBiddingType() == 1;
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("sfxbse!mpbejoh-jtDmjfouCjeejoh!") + isBidding);
            if (context == null) {
                String error = StringDecoder.decode("sfxbse!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), error));
                return;
            }
            // The application context, not the passed one, is kept for the later SDK init call.
            applicationContext = context.getApplicationContext();
            adSlotId = (String) serverExtras.get(StringDecoder.decode("qmbdfnfouJe"));
            if (TextUtils.isEmpty(adSlotId)) {
                String error = StringDecoder.decode("\u5f61\u61a6\u86c5\u7e61\ua094\u5f24\u8842\u5f8e\u8b8a\u6403\u75b1\u5e7b\u8abb");
                AdapterLogUtils.e(TAG, StringDecoder.decode("sfxbse!mpbeBe!gbjm-") + error);
                callLoadFail(new WMAdapterError(141, error));
                return;
            }
            // These extras are optional. A missing key leaves the field's current value in place
            // (null for rewardExt and false for isMuted on a fresh instance) instead of resetting
            // it.
            if (localExtras.get(StringDecoder.decode("sfxbseFyu")) != null) {
                rewardExt = (Map<String, Object>) localExtras.get(StringDecoder.decode("sfxbseFyu"));
            }
            if (localExtras.get(StringDecoder.decode("tfu`nvufe")) != null) {
                isMuted = (Boolean) localExtras.get(StringDecoder.decode("tfu`nvufe"));
            }
            // The user id falls back to the base class's getUserId() when localExtras has none.
            if (localExtras.get(StringDecoder.decode("vtfsJe")) == null) {
                userId = getUserId();
            } else {
                userId = (String) localExtras.get(StringDecoder.decode("vtfsJe"));
            }
            loadAd();
        } catch (Throwable throwable) {
            String error = StringDecoder.decode("sfxbse!mpbeBe!gbjm-") + throwable;
            AdapterLogUtils.e(TAG, error);
            callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), error));
        }
    }

    /**
     * Shows without checking readiness. A null video or a null activity is reported as a play
     * error, and the message is chosen by whether the video was null.
     */
    public void showAd(final Activity activity) {
        if (wmAdRewardVideo != null && activity != null) {
            wmAdRewardVideo.show(activity);
        } else {
            String error = StringDecoder.decode(wmAdRewardVideo == null ? "sfxbse!tipxBe!gbjm-xnBeSfxbseWjefp!jt!ovmm"
                    : "sfxbse!tipxBe!gbjm-bdujwjuz!jt!ovmm");
            AdapterLogUtils.e(TAG, error);
            callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));

        }
    }

    /**
     * Entry point used by the mediation layer. It needs a non-null activity and a ready video, and
     * it runs the show on the UI thread, posting it when called from another thread. isReady is
     * set false after every attempt that does not throw, whether the show went ahead or an error
     * was reported.
     */
    @Override
    public void showAd(final Activity activity, HashMap<String, String> localExtras, Map<String, Object> serverExtras) {
        try {
            AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!tipxBe!jtSfbez!") + isReady());
            if (activity != null) {
                if (isReady()) {
                    if (ThreadUtils.isUIThread(StringDecoder.decode("tipxBe"))) {
                        showAd(activity);
                    } else {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd(activity);
                            }
                        });
                    }
                } else {
                    String error = StringDecoder.decode("sfxbse!tipxBe!gbjm-opu!sfbez");
                    AdapterLogUtils.e(TAG, error);
                    callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
                }
            } else {
                String error = StringDecoder.decode("sfxbse!tipxBe!gbjm-bdujwjuz!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
            }
            isReady = false;
        } catch (Throwable throwable) {
            String error = StringDecoder.decode("sfxbse!tipxBe!gbjm-") + throwable;
            AdapterLogUtils.e(TAG, error);
            callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
        }
    }

    /**
     * mm load ad impl
     */
    private void doLoadAd() {

        // Builds the slot from the fields stored by loadAd, with orientation 2 passed as given. It
        // then creates a new WMAdRewardVideo with this adapter as listener and starts the load;
        // the outcome arrives through onAdLoad or onNoAd.
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!tubsuMpbe-") + Thread.currentThread().getName());
        //Creat adslot
        WMAdSlot wmAdSlot = new WMAdSlot.Builder()
                .setSlotId(adSlotId)
                .setOrientation(2)
                .setUserId(userId)
                .setRewardExt(rewardExt)
                .setMuted(isMuted)
                .builder();

        wmAdRewardVideo = new WMAdRewardVideo(wmAdSlot, this);
        wmAdRewardVideo.load();
    }


    /**
     * Null-checked release used by the task that destroyAd posts, so the task only needs the
     * captured video reference.
     */
    private static void destroyVideoAd(final WMAdRewardVideo wmAdRewardVideo) {
        if (wmAdRewardVideo != null) {
            wmAdRewardVideo.destroy();
        }
    }

    /**
     * Clears the field before posting the destroy. isReady and showAd therefore see no video at
     * once, even though the SDK object is released later on the UI thread.
     */
    @Override
    public void destroyAd() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!eftuspzBe"));
        wmiInitCallback = null;
        if (wmAdRewardVideo != null) {
            final WMAdRewardVideo video = wmAdRewardVideo;
            wmAdRewardVideo = null;
            ThreadUtils.runOnUIThread(() -> WMRewardVideoLoader.destroyVideoAd(video));
        }
        isReady = false;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK object itself, so it is false after destroyAd or before any
        // load.
        return wmAdRewardVideo != null && wmAdRewardVideo.isReady();
    }

    @Override
    public void notifyBiddingResult(WMBidResult wmBidResult) {
        // Only a win sends a notification to the SDK, with null info. A loss, or a win after
        // destroyAd, is only logged.
        if (wmBidResult != null) {
            AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!opujgzCjeejohSftvmu-jtXjo>") + wmBidResult.isWin + StringDecoder.decode("-qsjdf>") + wmBidResult.winEcpm);
            if (null != wmAdRewardVideo && wmBidResult.isWin) {
                wmAdRewardVideo.sendWinNotificationWithInfo(null);
            }
        }
    }


    @Override
    public void onAdClose() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poBeDmptf"));
        callVideoAdClosed();
    }

    @Override
    public void onAdDownloadFail(String reason) {
        AdapterLogUtils.w(TAG, StringDecoder.decode("obujwf!poBeEpxompbeGbjm"));
    }

    @Override
    public void onAdDownloadSuccess() {
        AdapterLogUtils.w(TAG, StringDecoder.decode("obujwf!poBeEpxompbeGbjm"));
    }

    @Override
    public void onAdLoad() {
        AdapterLogUtils.i(TAG, StringDecoder.decode("sfxbse!poBeMpbe-") + StringDecoder.decode(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        // The callback is ignored if destroyAd already cleared the video. In bidding mode the
        // SDK's eCPM double is turned into a string BidPrice before callLoadSuccess; for example,
        // 12.5 becomes BidPrice("12.5").
        if (wmAdRewardVideo == null) return;
        isReady = true;
        if (isBidding) {
            double ecpm = wmAdRewardVideo.getECPM();
            AdapterLogUtils.i(TAG, StringDecoder.decode("\u63e0\u6a0c\u5f38\u787d)\u6247*>") + ecpm);
            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        callLoadSuccess();
    }

    @Override
    public void onAdRequest() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poBeSfrvftu"));
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poDmjdl"));
        callVideoAdClick();
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poFyqptvsf"));
        // The SDK exposure event is what the mediation layer receives as the show event.
        callVideoAdShow();
    }

    @Override
    public void onExposureFailed(String message) {
        AdapterLogUtils.e(TAG, StringDecoder.decode("sfxbse!poFyqptvsfGbjmfe-") + message);
        // Exposure failures are reported as play errors with ERROR_ADN_SHOW, the same code that
        // onVideoError uses.
        callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), StringDecoder.decode("sfxbse!fyqptvsfGbjmfe-") + message));
    }

    @Override
    public void onNoAd(String message) {
        AdapterLogUtils.e(TAG, StringDecoder.decode("sfxbse!poOpBe-") + message + StringDecoder.decode("-") + StringDecoder.decode(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        // No fill is reported as ERROR_NO_FILL with the SDK message passed through unchanged.
        callLoadFail(new WMAdapterError(TBError.ERROR_NO_FILL.getErrorCode(), message));
    }


    @Override
    public void onRewarded(boolean rewarded, Bundle bundle) {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poSfxbsefe") + rewarded);
        callVideoAdReward(rewarded);
        Map<String, Object> map = new HashMap<>();

        if (bundle != null) {
            String userid = (String) bundle.get(WMAdSlot.RewardUserIdKey);
            String rewardExt = (String) bundle.get(WMAdSlot.RewardExtKey);
            String rewardName = (String) bundle.get(WMAdSlot.RewardNameKey);
            int rewardAmount = (int) bundle.get(WMAdSlot.RewardAmountKey);
            int rewardCode = (int) bundle.get(WMAdSlot.RewardCodeKey);
            String rewardMsg = (String) bundle.get(WMAdSlot.RewardMsgKey);
            map.put(WMAdSlot.RewardUserIdKey,userid);
            map.put(WMAdSlot.RewardExtKey,rewardExt);
            map.put(WMAdSlot.RewardNameKey,rewardName);
            map.put(WMAdSlot.RewardAmountKey,rewardAmount);
            map.put(WMAdSlot.RewardCodeKey,rewardCode);
            map.put(WMAdSlot.RewardMsgKey,rewardMsg);
        }
        callVideoAdRewardWithData(rewarded,map);
    }

    @Override
    public void onVideoComplete() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("sfxbse!poWjefpDpnqmfuf"));
        callVideoAdPlayComplete();
    }

    @Override
    public void onVideoError(String msg) {
        AdapterLogUtils.e(TAG, StringDecoder.decode("sfxbse!poWjefpFssps-") + msg);
        // Playback errors end the show flow as ERROR_ADN_SHOW play errors carrying the SDK
        // message.
        callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), msg));
    }
}
