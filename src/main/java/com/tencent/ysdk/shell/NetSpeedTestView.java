/*
 * Overlay panel that runs a network speed test and offers a game-accelerator entry. On each
 * showing it reports exposure and, if the auto-start checkbox is checked and no test has begun,
 * starts a test through NetworkSpeedTester. The tester's progress, result and error callbacks
 * become UI updates posted to the main thread and are also passed to callback. The auto-start
 * choice lives in the "YSDK_MENU" preferences of AppContext's current context, and the accelerator
 * entry is refreshed at construction and on each activity resume while attached. Clicks and
 * exposures go through reportEvent, which adds details of the menu item.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.AppContext;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

public class NetSpeedTestView extends FrameLayout implements Overlay {
    private TextView netTypeTv;
    private TextView netDelayTv;
    private ImageView networkStrengthIv;
    private TextView networkStrengthTv;
    private TextView speedTestIv;
    private LinearLayout netDetailLayout;
    private TextView netLossRateTv;
    private TextView wifiDelayTv;
    private TextView highLatencyProbabilityTv;
    private ImageView retestSpeedTv;
    private ImageView gameAccStartedTv;
    private TextView startGameAccTv;
    private TextView startSpeedTestTv;
    private CheckBox autoStartSpeedTestCb;
    private TextView tipsTv;


    /**
     * Receives button actions; it may stay null, and each use checks for that.
     */
    private AccelerateMenuListener listener;
    /**
     * Optional receiver of the tester's results, errors and progress. It is called on the tester's
     * callback thread, not posted to the main thread.
     */
    private SpeedTestCallback callback;
    /**
     * Frame animation taken from speedTestIv's background in initView; it starts when a test
     * begins and stops when results arrive.
     */
    private AnimationDrawable speedTestAnimation;
    /**
     * Main-looper handler, created on the first postToMain call.
     */
    private Handler mainHandler;

    /**
     * Set by startSpeedTest and not cleared anywhere in this class. After the first test, neither
     * showing the panel nor checking auto-start starts another; only the retest and start buttons
     * do.
     */
    private boolean testing = false;
    /**
     * Last accelerator state from isAcceleratorAvailable, rewritten at construction and on each
     * activity resume.
     */
    private boolean acceleratingFlag = false;
    /**
     * Menu entry this panel belongs to; when null, reportEvent adds no menu details.
     */
    private MenuItem menuData;

    /**
     * The panel is its own overlay content.
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Hiding does nothing here. Each showing sends the exposure events, and a test starts only if
     * none has started before and auto-start is checked.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            reportInitialExposure();
            if (!testing && autoStartSpeedTestCb.isChecked()) {
                startSpeedTest();
            }
        }
    }

    /**
     * true shows the entry that opens the accelerate list and hides the start button and tips;
     * false does the reverse.
     */
    public void setAccelerateState(boolean state) {
        if (state) {
            gameAccStartedTv.setVisibility(VISIBLE);
            tipsTv.setVisibility(GONE);
            startGameAccTv.setVisibility(GONE);
        } else {
            gameAccStartedTv.setVisibility(GONE);
            tipsTv.setVisibility(VISIBLE);
            startGameAccTv.setVisibility(VISIBLE);
        }
    }

    public NetSpeedTestView(@NonNull Context context, MenuItem menuItem) {
        super(context);
        this.menuData = menuItem;
        // Inflates with AppContext's current context rather than the constructor's and attaches
        // the layout to this view, so initView, which must run after this, can find the children.
        LayoutInflater.from(AppContext.getInstance().getCurrentContext())
                .inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_speed_test_layout"), this);
        initView();
        // Read once here, then re-read on every activity resume by lifecycleCallbacks while this
        // view is attached, so the entry follows accelerator changes made outside this view.
        acceleratingFlag = isAcceleratorAvailable();
        setAccelerateState(acceleratingFlag);
    }

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so only an attached
     * panel follows activity resumes and the application drops a detached one.
     */
    private final ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            super.onActivityResumed(activity);
            acceleratingFlag = isAcceleratorAvailable();
            setAccelerateState(acceleratingFlag);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void initView() {
        RelativeLayout rootView = findViewById(ResourceIdLookup.getViewId("root_view"));
        netDetailLayout = findViewById(ResourceIdLookup.getViewId("net_detail_ll"));
        autoStartSpeedTestCb = findViewById(ResourceIdLookup.getViewId("auto_start_speed_test_cb"));
        // Read before the checkbox listener is attached below, so restoring the stored state with
        // setChecked does not save it again, start a test or send a switch report.
        final boolean autoStartSpeed = isAutoStartEnabled();
        YLog.debug("YSDK", "initView autoStartSpeed= " + autoStartSpeed);
        autoStartSpeedTestCb.setChecked(autoStartSpeed);
        TextView autoStartSpeedTestTv = findViewById(ResourceIdLookup.getViewId("auto_start_speed_test_tv"));
        startSpeedTestTv = findViewById(ResourceIdLookup.getViewId("start_speed_test_tv"));
        if (!autoStartSpeed) {//默认关闭时显示
            startSpeedTestTv.setVisibility(VISIBLE);
        }
        netTypeTv = findViewById(ResourceIdLookup.getViewId("net_type_tv"));
        netDelayTv = findViewById(ResourceIdLookup.getViewId("net_delay_tv"));
        networkStrengthIv = findViewById(ResourceIdLookup.getViewId("network_strength_iv"));
        networkStrengthTv = findViewById(ResourceIdLookup.getViewId("network_strength_tv"));
        netLossRateTv = findViewById(ResourceIdLookup.getViewId("net_loss_rate_tv"));
        wifiDelayTv = findViewById(ResourceIdLookup.getViewId("wifi_delay_tv"));
        highLatencyProbabilityTv = findViewById(ResourceIdLookup.getViewId("high_latency_probability_tv"));
        retestSpeedTv = findViewById(ResourceIdLookup.getViewId("retest_speed_tv"));
        gameAccStartedTv = findViewById(ResourceIdLookup.getViewId("game_acc_started_tv"));
        startGameAccTv = findViewById(ResourceIdLookup.getViewId("start_game_acc_tv"));
        tipsTv = findViewById(ResourceIdLookup.getViewId("tips_tv"));
        speedTestIv = findViewById(ResourceIdLookup.getViewId("speed_test_iv"));
        // speedTestIv is a TextView: its background plays the test animation and its text shows
        // progress. The cast below needs this drawable to be an AnimationDrawable, or it throws.
        speedTestIv.setBackgroundResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_speed_test_animation"));
        speedTestAnimation = (AnimationDrawable) speedTestIv.getBackground();

        TextView netLossRateDesTv = findViewById(ResourceIdLookup.getViewId("net_loss_rate_des_tv"));
        TextView highLatencyDesTv = findViewById(ResourceIdLookup.getViewId("high_latency_des_tv"));

        startGameAccTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener starts acceleration and returns the status it found. Without a
                // listener, DEFAULT status is used so the click report still carries status fields.
                YybStatus status = null;
                if (listener != null) {
                    status = listener.onSpeedTest();
                } else {
                    status = YybStatus.DEFAULT;
                }
                Map<String, Object> params = new HashMap<>();
                YybStatus.fillParams(params, status);
                params.put("uni_button_title", "游戏加速");
                reportEvent("YSDK_Icon_Button_GameSpeed_Click", params);
            }
        });
        // Once acceleration is on, this entry asks the listener for the accelerate list; no report
        // is sent.
        gameAccStartedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccelerateList();
                }
            }
        });
        // Restarts the test even while one runs, because startSpeedTest stops the current one. It
        // then tells the listener and reports the click.
        retestSpeedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedTest();
                if (listener != null) {
                    listener.onRetestClick();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("uni_button_title", "重测一次");
                reportEvent("YSDK_Icon_Button_Retest_Click", params);
            }
        });
        // Manual start for when auto-start is off; the button hides itself before the test begins.
        startSpeedTestTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedTestTv.setVisibility(GONE);
                startSpeedTest();
            }
        });
        // Attached after the stored value is set, so it fires only for changes made after
        // initView. It saves the choice, may start a test, and reports the new switch state.
        autoStartSpeedTestCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                YLog.debug("YSDK", "autoStartSpeed " + isChecked);
                onAutoStartChanged(isChecked);
                Map<String, Object> params = new HashMap<>();
                params.put("uni_button_title", "自动测速开关");
                params.put("switch_status", isChecked ? "开启" : "关闭");
                reportEvent("YSDK_Icon_Button_AutoTestSwitch_Click", params);
            }
        });
        YLog.debug("YSDK", "initView AccelerateMenuView report");
        // The result area stays hidden until a test finishes or fails.
        hideResultViews();
    }

    /**
     * Sends two exposure events per showing: one for the accelerate button, and one for the
     * auto-start switch. The switch state is read again from preferences and reads as off when
     * there is no current context.
     */
    private void reportInitialExposure() {
        Map<String, Object> params = new HashMap<>();
        params.put("uni_button_title", "游戏加速");
        reportEvent("YSDK_Icon_Button_GameSpeed_Exposure", params);

        boolean isOpen = isAutoStartEnabled();
        Map<String, Object> params2 = new HashMap<>();
        params2.put("uni_button_title", "自动测速开关");
        params2.put("switch_status", isOpen ? "开启" : "关闭");
        reportEvent("YSDK_Icon_Button_AutoTestSwitch_Exposure", params2);
    }


    /**
     * Marks the panel as tested, posts the change from results to the running animation, stops any
     * test already running in NetworkSpeedTester and starts a new one. Tester callbacks post their
     * UI work to the main thread and then call callback directly.
     */
    public void startSpeedTest() {
        testing = true;

        postToMain(new Runnable() {
            @Override
            public void run() {
                hideResultViews();
                speedTestIv.setVisibility(VISIBLE);
                speedTestAnimation.start();
            }
        });

        if (NetworkSpeedTester.isTestRunning()) {
            NetworkSpeedTester.stopCurrentTest();
        }

        NetworkSpeedTester.startTest(getContext(), new SpeedTestCallback2() {
            @Override
            public void onError(Exception e) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError();
                    }
                });
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResult(final float delay, final float packetLoss, final float highLatencyRate) {

                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeedResult(delay, packetLoss, highLatencyRate);
                    }
                });
                if (callback != null) {
                    callback.onResult(delay, packetLoss, highLatencyRate);
                }
            }

            @Override
            public void onProgress(float delay, int networkProgress) {
                setProgressText(networkProgress);
                if (callback != null) {
                    callback.onProgress(networkProgress);
                }

            }
        });
    }

    /**
     * Failure state. The toast is best effort: any exception from it is swallowed, so the panel
     * still hides the animation view, shows the retest button and fills the three values with
     * "..." in translucent white.
     */
    private void showNetworkError() {
        Toast toast = null;
        try {
            toast = Toast.makeText(getContext(), "网络异常请重试", Toast.LENGTH_LONG);
            if (toast != null) {
                toast.show();
            }
        } catch (Exception ex) {

        }
        speedTestIv.setVisibility(GONE);
        netDetailLayout.setVisibility(VISIBLE);
        retestSpeedTv.setVisibility(VISIBLE);
        netTypeTv.setVisibility(GONE);
        networkStrengthIv.setVisibility(GONE);
        networkStrengthTv.setVisibility(GONE);
        netLossRateTv.setText("...");
        netLossRateTv.setTextColor(Color.parseColor("#99FFFFFF"));
        wifiDelayTv.setText("...");
        wifiDelayTv.setTextColor(Color.parseColor("#99FFFFFF"));
        highLatencyProbabilityTv.setText("...");
        highLatencyProbabilityTv.setTextColor(Color.parseColor("#99FFFFFF"));

        // The retest button has just become visible, so its exposure is reported.
        Map<String, Object> params = new HashMap<>();
        params.put("uni_button_title", "重测一次");
        reportEvent("YSDK_Icon_Button_Retest_Exposure", params);
    }

    /**
     * All view changes wait for NetworkSpeedTester.getSignalLevel to answer, so the animation
     * keeps running until the signal level and network type arrive.
     */
    private void updateSpeedResult(final float delay, final float packetLoss, final float highLatencyRate) {
        NetworkSpeedTester.getSignalLevel(getContext(), new NetworkInfoListener() {
            @Override
            public void onNetworkInfo(int networkType, int signalLevel) {
                netTypeTv.setVisibility(VISIBLE);
                networkStrengthIv.setVisibility(VISIBLE);
                networkStrengthTv.setVisibility(VISIBLE);
                netDetailLayout.setVisibility(VISIBLE);
                retestSpeedTv.setVisibility(VISIBLE);
                speedTestIv.setVisibility(GONE);
                speedTestAnimation.stop();

                // Blue only when both packet loss and high-latency rate are at most 1 (percent, as
                // the formatting below shows). For example, 0.5 and 1.2 give orange, and 0.8 and
                // 1.0 give blue.
                int color = (packetLoss <= 1 && highLatencyRate <= 1) ? Color.parseColor("#0080FF") : Color.parseColor("#F08C00");
                netLossRateTv.setTextColor(color);
                wifiDelayTv.setTextColor(color);
                highLatencyProbabilityTv.setTextColor(color);

                // For example, packetLoss 0.456 shows "0.46%" and delay 37.6 shows "38ms".
                netLossRateTv.setText(String.format("%.2f%%", packetLoss));
                wifiDelayTv.setText(String.format("%.0fms", delay));
                highLatencyProbabilityTv.setText(String.format("%.2f%%", highLatencyRate));


                updateNetStrengthIcon(signalLevel);

                // 1: WiFi，0: 不显示网络类型，其它: 移动网络
                if (networkType == 1) {
                    netTypeTv.setText(String.format("网络类型: %s", "WiFi"));
                    netDelayTv.setText("WiFi通道延迟");
                } else if (networkType == 0) {
                    netTypeTv.setVisibility(GONE);
                    networkStrengthIv.setVisibility(GONE);
                    networkStrengthTv.setVisibility(GONE);
                } else {
                    netTypeTv.setText(String.format("网络类型: %s", "移动网络"));
                    netDelayTv.setText("移动网络延迟");
                }


                updateNetStrengthIcon(signalLevel);
                {
                    // The retest button is now visible, so its exposure is reported with each
                    // result.
                    Map<String, Object> params = new HashMap<>();
                    params.put("uni_button_title", "重测一次");
                    reportEvent("YSDK_Icon_Button_Retest_Exposure", params);
                }
            }
        });

    }


    /**
     * Maps signal levels 1 to 5 onto the five strength drawables; any other level leaves resIconId
     * at -1 and hides the icon. For example, 3 shows com_tencent_ysdk_icon_net_strength_3 and 0
     * hides it.
     */
    private void updateNetStrengthIcon(int signalLevel) {
        String strengthIconName = null;
        int resIconId = -1;
        switch (signalLevel) {
            case 1:
                strengthIconName = "com_tencent_ysdk_icon_net_strength_1";
                resIconId = ResourceIdLookup.getDrawableId(strengthIconName);
                break;
            case 2:
                strengthIconName = "com_tencent_ysdk_icon_net_strength_2";
                resIconId = ResourceIdLookup.getDrawableId(strengthIconName);
                break;
            case 3:
                strengthIconName = "com_tencent_ysdk_icon_net_strength_3";
                resIconId = ResourceIdLookup.getDrawableId(strengthIconName);
                break;
            case 4:
                strengthIconName = "com_tencent_ysdk_icon_net_strength_4";
                resIconId = ResourceIdLookup.getDrawableId(strengthIconName);
                break;
            case 5:
                strengthIconName = "com_tencent_ysdk_icon_net_strength_5";
                resIconId = ResourceIdLookup.getDrawableId(strengthIconName);
                break;
        }
        if (resIconId == -1) {
            networkStrengthIv.setVisibility(GONE);
        } else {
            networkStrengthIv.setVisibility(VISIBLE);
            networkStrengthIv.setImageResource(resIconId);
        }
    }


    /**
     * For example, progress 42 gives "42%": the digits [0, 2) are sized 28dp and the final "%" [2,
     * 3) is 18dp, both converted to pixels. The spans are built on the calling thread, and only
     * setText is posted.
     */
    private void setProgressText(int progress) {
        String sb = String.format("%d%%", progress);
        final SpannableString text = new SpannableString(sb);
        text.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getContext(), 28.0F)), 0, sb.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(getContext(), 18.0F)), sb.length() - 1, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        postToMain(new Runnable() {
            @Override
            public void run() {
                speedTestIv.setText(text);
            }
        });
    }

    private void hideResultViews() {
        netTypeTv.setVisibility(GONE);
        networkStrengthIv.setVisibility(GONE);
        networkStrengthTv.setVisibility(GONE);
        netDetailLayout.setVisibility(GONE);
        retestSpeedTv.setVisibility(GONE);
    }


    /**
     * The choice is always saved first. If a test has already started nothing else changes;
     * otherwise checking hides the start button and starts a test, and unchecking shows the
     * button.
     */
    private void onAutoStartChanged(boolean checked) {
        saveAutoStart(checked);
        if (testing) return;
        if (checked) {
            startSpeedTestTv.setVisibility(GONE);
            startSpeedTest();
        } else {
            startSpeedTestTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Defaults to true when the key was never saved, so the first showing starts a test. Returns
     * false when there is no current context.
     */
    private boolean isAutoStartEnabled() {
        SharedPreferences sp = getMenuPreferences();
        if (null == sp) {
            return false;
        }
        return sp.getBoolean("key_key_auto_accelerate", true);
    }

    /**
     * Skipped without error when there is no current context; the choice is then kept only by the
     * checkbox.
     */
    private void saveAutoStart(boolean autoStart) {
        SharedPreferences sp = getMenuPreferences();
        if (null == sp) {
            return;
        }
        SharedPrefsUtils.putBoolean(sp, "key_key_auto_accelerate", autoStart);
    }

    /**
     * Uses AppContext's current context rather than this view's. Returns null when there is none,
     * and both callers handle that.
     */
    @Nullable
    private SharedPreferences getMenuPreferences() {
        Context currentContext = AppContext.getInstance().getCurrentContext();
        if (currentContext == null) {
            return null;
        }
        return currentContext.getSharedPreferences("YSDK_MENU", Context.MODE_PRIVATE);
    }

    /**
     * Any Throwable from the check counts as not running, so a failed check shows the start button
     * and tips.
     */
    private boolean isAcceleratorAvailable() {
        boolean running = false;
        try {
            running = NetworkSpeedTester.isSpeedAccRunning(getContext().getApplicationContext());
        } catch (Throwable e) {
        }
        return running;
    }

    public void setListener(AccelerateMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Callable from any thread, because the handler is bound to the main looper and created on
     * first use. Even on the main thread the runnable runs later, after the current call returns.
     */
    public void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * Every report has result code 0, the float-window channel, the Show policy, and a fixed
     * message and tags. A null params map is replaced by an empty one.
     */
    private void reportEvent(String eventName, Map params) {
        final StatReporter.ReportParams reportParams = new StatReporter.ReportParams();
        reportParams.setEventName(eventName);
        reportParams.setResultCode(0);
        reportParams.setEventMessage("exposureFloatWindow");
        reportParams.setChannel(EventSource.FloatWindow);
        reportParams.setTagOne("1");

        reportParams.setPolicy(EventAction.Show);
        reportParams.setTagThree("floatWindow");
        if (params == null) {
            params = new HashMap();
        }
        if (menuData != null) {
            reportParams.setParams(params);
            //icon名称
            params.put("iconName", menuData.getTitle());
            //标签名称
            Reference<TabInfo> rLisneter = menuData.getListener();
            // The reference may already be cleared, in which case tab_tag is left out.
            if (rLisneter != null) {
                TabInfo rinfo = rLisneter.get();
                if (rinfo != null) {
                    params.put("tab_tag", rinfo.getTag());
                }
            }
            //图片来源
            params.put("tab_source", String.valueOf(menuData.getPicUrlSource()));
            //是否出了红点 默认0 出了1
            params.put("redpoint_status", menuData.isAndroidRedPoint() ? "1" : "0");
        }
        StatReporter.reportWithIconVersion(reportParams);
    }
}
