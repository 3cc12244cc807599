/*
 * Builds a floating popup tip from a FloatingTip, choosing a left or right layout by whether x
 * lies in the right half of the screen, showing content with one highlighted keyword and an icon,
 * and counting down once per second. The popup can close in four ways: the countdown runs out, the
 * back button is pressed, or the obtain button or an icon is clicked. Every one of them goes
 * through dismiss, which stops the timer and tells the FloatStateListener whether to keep the
 * float and what alpha to use. Exposure and click events are reported through FloatingTipsReport.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮提示视图
 */
public class FloatingTipsView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "FloatingTipsView";
    private ImageView couponMinImage;
    private ImageView floatingIcon;
    private Button obtainButton;
    private ImageButton backButton;
    private ImageView backButtonImage;
    private TextView contentText;
    private FloatingTip tipsInfo;
    private TextView countText;
    private FloatStateListener callback;
    /**
     * Decremented on the Timer's background thread and read by the label runnable; the constructor
     * replaces it with the tip's own seconds.
     */
    private int countdown = 5;
    /**
     * Non-null only while the countdown runs; dismiss cancels it and clears it while holding this
     * view's lock.
     */
    private Timer countdownTimer = null;

    /**
     * x 位于屏幕右半边时使用靠右的布局
     */
    public FloatingTipsView(Context context, int x, FloatingTip tipsInfo, FloatStateListener callback) {
        super(context);
        this.callback = callback;
        this.tipsInfo = tipsInfo;
        ThreadPool.getInstance();

        LayoutInflater inflater;
        // Example: on a 1080 px wide screen, x = 600 is above 540 and picks the right-hand layout,
        // while x = 540 picks the left one.
        if (x > DisplayUtil.getScreenWidth(context) * 0.5) {
            inflater = LayoutInflater.from(context);
            inflater.inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_floating_tips_view_right"), this);
        } else {
            inflater = LayoutInflater.from(context);
            inflater.inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_floating_tips_view"), this);
        }
        YLog.debug(TAG, "screenWidth:" + DisplayUtil.getScreenWidth(context) + ", x:" + x);

        countText = (TextView) findViewById(ResourceIdLookup.getViewId("down_count_text"));
        countdown = tipsInfo.getCountdownSeconds();
        String text = String.valueOf(countdown) + "s";
        countText.setText(text);
        countdownTimer = new Timer();
        // The first tick comes after 1 s and then one every second on the Timer thread, so the
        // label change is passed to ThreadPool.post instead of setting the view there.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadPool.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // When the close controls are hidden, adjustLayout sets the label to GONE,
                        // so it is not updated; the runnable reads countdown when it runs, which
                        // can be after the decrement below.
                        if (!tipsInfo.isCloseHidden()) {
                            String text = String.valueOf(countdown) + "s";
                            countText.setText(text);
                        }
                    }
                });
                countdown--;
                // With 5 seconds the fifth tick brings the count to 0 and dismisses with keep =
                // true and alpha 0.35, about 5 s after construction; a count of 0 or less
                // dismisses on the first tick.
                if (countdown <= 0) {
                    dismiss(true, 0.35f);
                }
            }
        }, 1000, 1000);

        couponMinImage = (ImageView) findViewById(ResourceIdLookup.getViewId("coupon_min_img_view"));
        couponMinImage.setOnTouchListener(this);
        couponMinImage.setOnClickListener(this);
        floatingIcon = (ImageView) findViewById(ResourceIdLookup.getViewId("floating_icon"));
        floatingIcon.setOnClickListener(this);
        obtainButton = (Button) findViewById(ResourceIdLookup.getViewId("obtain_btn"));
        obtainButton.setText(tipsInfo.getButtonText());
        obtainButton.setOnTouchListener(this);
        obtainButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(ResourceIdLookup.getViewId("floating_back_btn"));
        backButton.setOnTouchListener(this);
        backButton.setOnClickListener(this);
        backButtonImage = (ImageView) findViewById(ResourceIdLookup.getViewId("floating_back_btn_image"));
        // Must follow the lookups of floatingIcon and couponMinImage, since updateIcon posts to
        // one of them.
        updateIcon();

        if (x > DisplayUtil.getScreenWidth(context) * 0.5) {
            // In the right-hand layout the back arrow is turned to point the other way.
            backButtonImage.setRotation(180);
        }
        contentText = (TextView) findViewById(ResourceIdLookup.getViewId("content_text"));

        showContent();

        // Runs after every view lookup because it changes visibility and margins on the button,
        // icons, back controls and label.
        adjustLayout(tipsInfo.getStyle(), x);

        FloatingTipsReport.reportPopExposure(tipsInfo);
        FloatingTipsReport.reportPopButtonExposure(tipsInfo, tipsInfo.getButtonText());
    }

    public void showContent() {
        String text = tipsInfo.getContent();
        String keyword = tipsInfo.getHighlightText();
        //设置文本内容
        contentText.setText(text);

        // Only the first match is coloured; for example, a keyword found at index 2 with length 3
        // colours chars 2 to 4 (end 5, exclusive). If there is no match, start is -1 and the plain
        // text set above stays.
        int start = text.indexOf(keyword);
        if (start >= 0) {
            int end = start + keyword.length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            //设置文字颜色
            int color = Color.parseColor("#FFDD20");
            // A malformed colour string makes parseColor throw; the catch keeps the default yellow
            // instead of dropping the highlight.
            try {
                if (!TextUtils.isEmpty(tipsInfo.getHighlightColor())) {
                    color = Color.parseColor(tipsInfo.getHighlightColor());
                }
            } catch (Exception e) {
                YLog.error(TAG, "parseColor error:" + e);
            }
            //设置颜色
            style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //配置给TextView
            contentText.setText(style);
        }
    }

    public void updateIcon() {
        if (tipsInfo == null || tipsInfo.getIconBitmap() == null) {
            return;
        }
        // Style 1 puts the bitmap on the floating icon and any other style puts it on the coupon
        // image; post() defers the set to that view's message queue.
        if (tipsInfo.getStyle() == 1) {
            floatingIcon.post(new Runnable() {
                @Override
                public void run() {
                    floatingIcon.setImageBitmap(tipsInfo.getIconBitmap());
                }
            });
        } else {
            couponMinImage.post(new Runnable() {
                @Override
                public void run() {
                    couponMinImage.setImageBitmap(tipsInfo.getIconBitmap());
                }
            });
        }
    }

    private void savePending() {
        String sceneId = tipsInfo.getSceneId();
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        // Reads the pending count for this scene and saves it again with negatives raised to 0,
        // e.g. -2 is stored as 0; a tip with no scene id saves nothing.
        int pendingCount = FloatManager.getInstance().getPendingCount(sceneId);
        pendingCount = Math.max(pendingCount, 0);
        FloatManager.getInstance().savePendingCount(pendingCount);
    }

    public void adjustLayout(int style, int x) {
        Context context = getContext();
        ViewGroup.MarginLayoutParams imageParams = null;
        ViewGroup.MarginLayoutParams contentParams = null;
        ViewGroup.MarginLayoutParams buttonParams = null;
        imageParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        contentParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        buttonParams = (ViewGroup.MarginLayoutParams) obtainButton.getLayoutParams();
        // Style 2 swaps the button and floating icon for the coupon image and pads the text on the
        // side opposite the back button: on the right layout the net result is 40 dp right and 0
        // dp left, on the left layout 40 dp left and 0 dp right.
        if (style == 2) {
            obtainButton.setVisibility(GONE);
            floatingIcon.setVisibility(GONE);
            couponMinImage.setVisibility(VISIBLE);

            if (x > DisplayUtil.getScreenWidth(context) * 0.5) {
                contentParams.leftMargin = DisplayUtil.dip2px(getContext(), 12f);
                contentParams.rightMargin = DisplayUtil.dip2px(getContext(), 40f);
                contentParams.leftMargin = DisplayUtil.dip2px(getContext(), 0f);
            } else {
                imageParams.leftMargin = DisplayUtil.dip2px(getContext(), 0f);
                contentParams.rightMargin = DisplayUtil.dip2px(getContext(), 12f);
                contentParams.leftMargin = DisplayUtil.dip2px(getContext(), 40f);
                contentParams.rightMargin = DisplayUtil.dip2px(getContext(), 0f);
            }
        } else {
            floatingIcon.setVisibility(VISIBLE);
            couponMinImage.setVisibility(GONE);
        }

        // Without the close controls, a 12 dp margin goes on the outer side of the text (style 2)
        // or of the button (other styles); for style 2 on the right this replaces the 0 dp left
        // margin set above.
        if (tipsInfo.isCloseHidden()) {
            backButton.setVisibility(GONE);
            backButtonImage.setVisibility(GONE);
            countText.setVisibility(GONE);
            if (style == 2) {
                if (x > DisplayUtil.getScreenWidth(context) * 0.5) {
                    contentParams.leftMargin = DisplayUtil.dip2px(getContext(), 12);
                } else {
                    contentParams.rightMargin = DisplayUtil.dip2px(getContext(), 12);
                }
            } else {
                if (x > DisplayUtil.getScreenWidth(context) * 0.5) {
                    buttonParams.leftMargin = DisplayUtil.dip2px(getContext(), 12f);
                } else {
                    buttonParams.rightMargin = DisplayUtil.dip2px(getContext(), 12f);
                }
            }
        } else {
            backButton.setVisibility(VISIBLE);
            backButtonImage.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
        }

        // The params objects were changed in place; setting them again makes each view request a
        // new layout.
        contentText.setLayoutParams(contentParams);
        backButton.setLayoutParams(imageParams);
        obtainButton.setLayoutParams(buttonParams);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(obtainButton) || v.equals(couponMinImage) || v.equals(floatingIcon)) {
            // The obtain button dismisses with alpha 0 and the icons with 0.35; keep = false in
            // both cases, unlike the back button and countdown.
            dismiss(false, v.equals(obtainButton) ? 0 : 0.35f);
            // savePending runs 20 ms later on ThreadPool, after the listener has already been told
            // of the dismissal.
            ThreadPool.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatingTipsView.this.savePending();
                }
            }, 20);
            if (v.equals(obtainButton)) {
                FloatingTipsReport.reportPopButtonClick(tipsInfo, tipsInfo.getButtonText());
            }
            if (v.equals(couponMinImage) || v.equals(floatingIcon)) {
                FloatingTipsReport.reportPopClick(tipsInfo);
            }
        } else if (v.equals(backButton)) {
            dismiss(true, 0.35f);
            FloatingTipsReport.reportPopClickToLess(tipsInfo);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the touched view to half opacity while pressed and restores it on release or
        // cancel; returning false leaves the event to the click handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }

    public void dismiss(boolean keep, float transparent) {
        // Both the Timer thread and click handling can call this, so the lock orders cancelling
        // the timer. The listener is still notified on every call, including one that comes after
        // the timer is gone.
        synchronized (FloatingTipsView.this) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (callback != null) {
                callback.onStateChanged(keep, transparent);
            }
        }
    }
}
