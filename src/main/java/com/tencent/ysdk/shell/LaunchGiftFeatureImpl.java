/*
 * Tracks whether the app was started with a launch-gift flag and forwards gift results to a
 * registered game listener. handleIntent reads the flag and an optional parameter string from the
 * launch intent, and checkLaunchGift and getYybParam expose them. showLaunchGiftView runs the
 * registered "launchGift" feature and then clears the flag. sendLaunchGift hands code, message and
 * extra to the listener set through regOnLaunchGiftListener, and logs instead when either the
 * listener or the data is missing. Within this class, the game UID is read only for logging in
 * showLaunchGiftView.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class LaunchGiftFeatureImpl extends BaseTask implements LaunchGiftFeature {

    private OnLaunchGiftListener listener;
    private boolean launchFromYyb = false;
    private String gameUid = "";
    private String yybParam = "";
    public LaunchGiftFeatureImpl() {
        name = "launchGift";
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    /**
     *
     * @return 检查是否启动渠道
     */
    @Override
    public boolean checkLaunchGift() {
        YLog.i("YSDK_LAUNCH_GIFT","checkLaunchGift isLaunchFromYYB:"+launchFromYyb);
        return launchFromYyb;
    }

    @Override
    public String getYybParam() {
        return yybParam;
    }

    /**
     * 注册 OnLaunchGiftListener 回调
     * **/
    @Override
    public void regOnLaunchGiftListener(OnLaunchGiftListener onLaunchGiftListener) {
        this.listener = onLaunchGiftListener;
        YLog.i("YSDK_LAUNCH_GIFT", "regOnLaunchGiftListener success :"+onLaunchGiftListener.toString());
    }

    @Override
    public void sendLaunchGift(LaunchGiftData launchGiftData) {
        try {
            if (listener != null && launchGiftData != null) {
                YLog.i("YSDK_LAUNCH_GIFT", "LaunchGift send to game success: onLaunchGiftListener is calling ");
                // The listener runs on the caller's thread; any exception it throws is caught
                // below and only logged.
                listener.notifyLaunchGift(launchGiftData.code, launchGiftData.message,launchGiftData.extra);
                YLog.i("YSDK_LAUNCH_GIFT", "LaunchGift send to game success: onLaunchGiftListener is called ");


            } else {
                YLog.e("YSDK_LAUNCH_GIFT", "LaunchGift send to game has Exception: onLaunchGiftListener is Null or launchGiftData is Null");
            }
        } catch (Exception e) {

            e.printStackTrace();
            YLog.e("YSDK_LAUNCH_GIFT", "LaunchGift send to game has Exception:" + e.getMessage());
        }
    }
    /**
     * 设置 游戏 uid
     * **/
    @Override
    public void setGameUID(String gameuid) {
        this.gameUid = gameuid;

    }
    /**
     *
     * @return gameuid
     */
    @Override
    public String getGameUID() {
        return gameUid;
    }
    /**
     *显示时就清除已启动渠道的标记
     * */
    @Override
    public void showLaunchGiftView() {
        if (TextUtils.isEmpty(getGameUID())) {
            YLog.e("YSDK_DOCTOR", "showLaunchGiftView send to sdk with extraData uid is null");
        }else{
            YLog.i("YSDK_LAUNCH_GIFT", "showLaunchGiftView send to sdk with extraData uid:"+getGameUID());
        }
        FeatureRegistry.getInstance().performFeature("launchGift");
        // The flag is cleared after the feature runs, so checkLaunchGift reports false until
        // another intent sets it again.
        launchFromYyb=false;

    }
    /**
     *处理launchIntent
     * */

    @Override
    public void handleIntent(Intent intent) {
        try {
            // The current value serves as the default, so an intent without the extra keeps the
            // earlier flag instead of resetting it. An empty parameter string likewise leaves the
            // stored yybParam in place.
            launchFromYyb = intent.getBooleanExtra("INTENT_LAUNCH_FROM_YYB", launchFromYyb);
            String launchFromYybStringParams = intent.getStringExtra("INTENT_LAUNCH_FROM_YYB_PARAM");
            if(!TextUtils.isEmpty(launchFromYybStringParams)){
                yybParam = launchFromYybStringParams;
            }
            YLog.i("YSDK_LAUNCH_GIFT","handleIntent isLaunchFromYYB:"+launchFromYyb);
        } catch (Exception e) {
            YLog.e("YSDK_LAUNCH_GIFT","handleIntent isLaunchFromYYB fail");
        }
    }
}
