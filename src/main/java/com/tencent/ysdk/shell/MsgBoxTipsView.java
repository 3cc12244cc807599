/*
 * A floating tip view that shows one pushed message, reacts to taps and removes itself from the
 * window. setData fills the text and button and loads an optional background picture on a worker
 * thread. It then calls showTips, which shows a text-only tip when there is no button URL and a
 * full tip with icon, check and close buttons otherwise, and schedules auto-dismissal where it
 * applies. dismiss removes the view through the activity's WindowManager, runs the stored bubble
 * command and reports how long the tip was shown. Click handling and timers read pushId,
 * bussinessId and pushButtonUrl for their reports.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.AppContext;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MsgBoxTipsView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout tipsLayout;
    private ImageView iconView, closeButton;
    private TextView checkButton, contentView, contentCheckView;
    /**
     * Set by setData; pushButtonUrl stays null when the message has no button URL, and that
     * selects the text-only tip.
     */
    private String pushButtonUrl, bgPicUrl, pushId, bussinessId;
    private IBubbleCommand bubbleCommand;
    /**
     * Wall-clock time set in showTips; dismiss subtracts it to get the shown duration.
     */
    private long showStartTime;

    public MsgBoxTipsView(Context context) {
        super(context);
        // Orientation is read from the current activity, not the passed context; anything other
        // than portrait uses the landscape layout.
        boolean isLandscape = isLandscape(AppContext.getInstance().getActivity());

        LayoutInflater.from(context).inflate(ResourceIdLookup.getLayoutId(isLandscape ? "com_tencent_ysdk_msgbox_tips_view_landscape" : "com_tencent_ysdk_msgbox_tips_view_portrait"), this);
        initViews();
        bindListeners();

    }

    private void bindListeners() {
        tipsLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initViews() {
        tipsLayout = (LinearLayout) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips"));
        iconView = (ImageView) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips_icon"));
        contentView = (TextView) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips_content"));
        contentCheckView = (TextView) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips_content_check"));
        checkButton = (TextView) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips_check_button"));
        closeButton = (ImageView) findViewById(ResourceIdLookup.getViewId("ysdk_msg_box_tips_close_button"));
    }

    @Override
    public void onClick(View view) {

        // The whole tip area acts as the button only when a button URL exists; without a URL, a
        // tap on it does nothing.
        if (view == checkButton || (view == tipsLayout && !StringUtils.isEmpty(pushButtonUrl))) {
            handleButtonClick();
        } else if (view == closeButton) {
            dismiss();
            // Reports the close action with type 1 after dismiss has already reported the
            // dismissal.
            MsgBoxReporter.reportAction(pushId, bussinessId, 1);
        }
    }

    private void handleButtonClick() {
        // Dismisses first, so the tip closes even when there is no URL to act on.
        dismiss();
        if (StringUtils.isEmpty(pushButtonUrl)) {
            return;
        }

        // If FloatManager already holds an entry for this URL, that entry is removed and the
        // action and click reports are skipped; the msgbox click report below is sent in both
        // cases.
        int index = FloatManager.getInstance().findIndex(pushButtonUrl);
        if (index != -1) {
            FloatManager.getInstance().remove(index);
        } else {
            ActionReporter.report(AppContext.getInstance().getAppId(), pushButtonUrl, 8);
            reportActionInternal(1);
            reportTipClick(2);
        }

        MsgBoxReporter.reportClick(pushId, bussinessId);
    }

    private void reportActionInternal(int type) {
        String url = ReportUtil.buildReportUrl(pushButtonUrl, pushId, bussinessId);
        ReportUtil.reportAction(url, type, "4");
    }

    /**
     * 显示消息下发的通知;显示后会根据消息类型等定时隐藏通知
     *
     * @param msgItem
     */
    private void showTips(final MsgItem msgItem) {

        // Without a button URL only the text view is shown, and the tip hides itself after the
        // message's delay, e.g. 3 seconds becomes 3000 ms.
        if (TextUtils.isEmpty(pushButtonUrl)) {
            contentView.setVisibility(View.VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismiss returns false when the view is already detached, e.g. the user
                    // closed it, so the timeout reports go out only when this timer removed the
                    // tip.
                    if (dismiss()) {
                        reportAction(MsgBoxTipsView.this, 4);
                        reportTipClick(1);
                        MsgBoxReporter.reportAction(getPushId(MsgBoxTipsView.this), getBussinessId(MsgBoxTipsView.this), 2);
                    }
                }
            }, msgItem.getShowDelaySec() * 1000L);
        } else {//提示信息需要一直显示，消息类型为5时定时隐藏

            iconView.setVisibility(View.VISIBLE);
            contentCheckView.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // Tips with a button stay until the user acts, except message type 5, which hides
            // after the configured after-pay duration.
            if (msgItem.getMessageType() == 5) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dismiss()) {
                            reportAction(MsgBoxTipsView.this, 4);
                            reportTipClick(1);
                            MsgBoxReporter.reportAction(getPushId(MsgBoxTipsView.this), getBussinessId(MsgBoxTipsView.this), 2);
                        }
                    }
                }, ConfigManager.getInstance().getAfterPayShowMsgDuration() * 1000L);
            }
        }
        // Recorded after the timers are posted; they fire later, so dismiss still measures from
        // this point.
        showStartTime = System.currentTimeMillis();
        MsgBoxReporter.reportShow(msgItem.getMessageId(), msgItem.getBussinessId());

    }

    /**
     * 上报有效点击数据
     *
     * @param type
     */
    public void reportTipClick(int type) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("click_type", String.valueOf(type));
        // String.valueOf turns a null pushId into the text "null".
        extras.put("pushId", String.valueOf(pushId));
        MsgBoxReporter.reportEvent("YSDK_MsgBox_TIP_CLICK", 0, "tips click", extras);
    }


    public void setData(final MsgItem msgItem) {
        if (!StringUtils.isEmpty(msgItem.getText())) {
            contentCheckView.setText(msgItem.getText());
            contentView.setText(msgItem.getText());
        }
        if (!StringUtils.isEmpty(msgItem.getPushButtonText())) {
            checkButton.setText(msgItem.getPushButtonText());
        }

        if (!StringUtils.isEmpty(msgItem.getPushButtonUrl())) {
            pushButtonUrl = msgItem.getPushButtonUrl();
        }

        if (!StringUtils.isEmpty(msgItem.getBgPicUrl())) {
            bgPicUrl = msgItem.getBgPicUrl();
            // The picture is downloaded and decoded off the UI thread, and setImageBitmap is
            // posted back to the icon view's thread; on failure the stack trace is printed and the
            // icon keeps its layout image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL picUrl = new URL(getBgPicUrl(MsgBoxTipsView.this));
                        long beginTime = SystemClock.elapsedRealtime();
                        final Bitmap bitmap = BitmapFactory.decodeStream(picUrl.openStream());
                        if (bitmap != null) {
                            // Load time uses elapsedRealtime, which wall-clock changes do not
                            // affect.
                            long loadImageTime = SystemClock.elapsedRealtime() - beginTime;
                            String url = ReportUtil.buildReportUrl(getBgPicUrl(MsgBoxTipsView.this), msgItem.getMessageId(), msgItem.getBussinessId());
                            ReportUtil.reportImageLoad(loadImageTime, url, "4");

                            getIconView(MsgBoxTipsView.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    getIconView(MsgBoxTipsView.this).setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // showTips runs before pushId, bussinessId and bubbleCommand are stored, so its show
        // report reads the ids from msgItem directly, while the delayed timers and later clicks
        // read the fields.
        showTips(msgItem);

        pushId = msgItem.getMessageId();
        bussinessId = msgItem.getBussinessId();
        bubbleCommand = msgItem.getBubbleCommand();
    }

    public boolean dismiss() {
        // A null parent means the view is not attached; then nothing is removed or reported and
        // false is returned.
        if (this.getParent() != null) {
            WindowManager wm = (WindowManager) AppContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(this);

            if (bubbleCommand != null) {
                bubbleCommand.execute();
            }
            // Milliseconds cast to int; e.g. a tip shown for 4500 ms reports 4500.
            int duration = (int) (System.currentTimeMillis() - showStartTime);
            MsgBoxReporter.reportDismiss(pushId, bussinessId, duration);
            return true;
        }
        return false;
    }


    /**
     * Any orientation other than portrait, including undefined, counts as landscape.
     */
    private boolean isLandscape(Activity act) {
        return DeviceUtil.getOrientation(act) != Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Static accessors let the anonymous runnables reach private members through an explicit view
     * argument.
     */
    public static void reportAction(MsgBoxTipsView view, int type) {
        view.reportActionInternal(type);
    }


    public static String getBgPicUrl(MsgBoxTipsView view) {
        return view.bgPicUrl;
    }

    public static ImageView getIconView(MsgBoxTipsView view) {
        return view.iconView;
    }


    public static String getPushId(MsgBoxTipsView view) {
        return view.pushId;
    }


    public static String getBussinessId(MsgBoxTipsView view) {
        return view.bussinessId;
    }

}
