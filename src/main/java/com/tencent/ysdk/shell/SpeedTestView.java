/*
 * Shows a speed-test page that runs a network ping probe and then displays delay, loss,
 * high-latency rate, network type and a signal icon, together with whether network acceleration is
 * running. The constructor inflates the layout and initView binds the views, reads the saved
 * auto-start preference and wires the buttons. onPageShown, on its first call, reports exposure
 * and starts a test when the checkbox is checked. startSpeedTest's probe callbacks post UI changes
 * through runOnMainThread and forward results to the optional SpeedTestCallback. Activity-resume
 * callbacks, registered only while attached, refresh the acceleration buttons, and every analytics
 * event goes through reportEvent.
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

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.GlobalContext;

public class SpeedTestView extends FrameLayout implements SpeedTestPage {

    private TextView startSpeedTestTv;
    private TextView netTypeTv;
    private TextView netDelayTv;
    private ImageView networkStrengthIv;
    private TextView networkStrengthTv;
    private TextView netLossRateTv;
    private TextView wifiDelayTv;
    private TextView highLatencyTv;
    private LinearLayout netDetailLl;
    private ImageView retestIv;

    private TextView tipsTv;
    private ImageView gameAccStartedIv;
    private TextView startGameAccTv;

    private CheckBox autoStartCb;

    private TextView speedTestIv;

    /**
     * Taken from speedTestIv's background in initView. It is started when a test begins and
     * stopped when a result is shown.
     */
    private AnimationDrawable speedTestAnimation;
    /**
     * Created on first use by runOnMainThread and bound to the main looper.
     */
    private Handler mainHandler;
    /**
     * Set by startSpeedTest. It stops setAutoStart and onPageShown from starting another test.
     */
    private boolean testing = false;
    /**
     * True when NetworkProbe reports acceleration running. It decides which game-acc controls
     * showGameAccState shows.
     */
    private boolean autoAccelerate = false;

    /**
     * Supplies report parameters and receives the game-acc and retest clicks. It may be null.
     */
    private ActionListener clickListener;
    private SpeedTestCallback listener;
    private ActivityLifecycleAdapter lifecycleCallbacks;
    /**
     * Gives the icon and tab fields that reportEvent adds to every event.
     */
    private MenuItemData menuItem;

    @Override
    public View asView() {
        return this;
    }

    public SpeedTestView(@NonNull Context context, MenuItemData item) {
        super(context);
        this.menuItem = item;
        // Uses the current activity's inflater and attaches the layout to this view, so initView
        // can find every child by id.
        LayoutInflater.from(GlobalContext.get().getActivity()).inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_speed_test_layout"), this);
        initView();

        // The first acceleration check happens at construction. Later checks come from the resume
        // callback below.
        autoAccelerate = checkNetworkAvailable();
        // Acceleration state is checked again on every activity resume while this view is attached,
        // so the game-acc buttons follow changes made while another screen was in front.
        lifecycleCallbacks = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                super.onActivityResumed(activity);
                autoAccelerate = checkNetworkAvailable();
                showGameAccState(autoAccelerate);
            }
        };

        showGameAccState(autoAccelerate);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the removal in onDetachedFromWindow, so the resume callback
        // only refreshes this view while it is on screen.
        GlobalContext.get().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    protected void onDetachedFromWindow() {
        GlobalContext.get().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    /**
     * Any Throwable from the probe query counts as "not running", which shows the
     * start-acceleration button and tips.
     */
    private boolean checkNetworkAvailable() {
        try {
            return NetworkProbe.isSpeedAccRunning(getContext().getApplicationContext());
        } catch (Throwable e) {
            return false;
        }
    }

    public void setClickListener(ActionListener listener) {
        this.clickListener = listener;
    }

    @Nullable
    private SharedPreferences getPreferences() {
        // With no current activity there are no preferences: reads then return false and saves do
        // nothing.
        Context context = GlobalContext.get().getActivity();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("YSDK_MENU", Context.MODE_PRIVATE);
    }

    private boolean readAutoAccelerate() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        // With no value saved, auto-start defaults to on. With no activity, readAutoAccelerate
        // returns false instead.
        boolean autoAccelerate = preferences.getBoolean("key_key_auto_accelerate", true);
        return autoAccelerate;
    }

    private void saveAutoAccelerate(boolean autoStartSpeed) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        SpUtil.putBoolean(preferences, "key_key_auto_accelerate", autoStartSpeed);
    }

    public void initView() {
        RelativeLayout rootView = (RelativeLayout) findViewById(ResourceHelper.getViewId("root_view"));
        netDetailLl = findViewById(ResourceHelper.getViewId("net_detail_ll"));

        autoStartCb = findViewById(ResourceHelper.getViewId("auto_start_speed_test_cb"));
        // The preference is applied before the checkbox listener is set further down, so this
        // setChecked does not save the value, start a test or send a report.
        boolean autoStartSpeed = readAutoAccelerate();
        ServerLog.info("YSDK", "initView autoStartSpeed= " + autoStartSpeed);
        autoStartCb.setChecked(autoStartSpeed);
        TextView autoStartSpeedTestTv = (TextView) findViewById(ResourceHelper.getViewId("auto_start_speed_test_tv"));
        startSpeedTestTv = (TextView) findViewById(ResourceHelper.getViewId("start_speed_test_tv"));
        // The manual start button is shown only when auto-start is off, because otherwise
        // onPageShown starts the test by itself.
        if (!autoStartSpeed) {
            startSpeedTestTv.setVisibility(VISIBLE);
        }
        netTypeTv = (TextView) findViewById(ResourceHelper.getViewId("net_type_tv"));
        netDelayTv = (TextView) findViewById(ResourceHelper.getViewId("net_delay_tv"));
        networkStrengthIv = (ImageView) findViewById(ResourceHelper.getViewId("network_strength_iv"));
        networkStrengthTv = (TextView) findViewById(ResourceHelper.getViewId("network_strength_tv"));
        netLossRateTv = (TextView) findViewById(ResourceHelper.getViewId("net_loss_rate_tv"));
        wifiDelayTv = (TextView) findViewById(ResourceHelper.getViewId("wifi_delay_tv"));
        highLatencyTv = (TextView) findViewById(ResourceHelper.getViewId("high_latency_probability_tv"));
        retestIv = (ImageView) findViewById(ResourceHelper.getViewId("retest_speed_tv"));

        gameAccStartedIv = (ImageView) findViewById(ResourceHelper.getViewId("game_acc_started_tv"));
        startGameAccTv = (TextView) findViewById(ResourceHelper.getViewId("start_game_acc_tv"));
        tipsTv = (TextView) findViewById(ResourceHelper.getViewId("tips_tv"));

        speedTestIv = (TextView) findViewById(ResourceHelper.getViewId("speed_test_iv"));
        speedTestIv.setBackgroundResource(ResourceHelper.getDrawableId("com_tencent_ysdk_speed_test_animation"));
        // The cast needs the drawable resource to be an animation list. Any other drawable type
        // throws ClassCastException here.
        speedTestAnimation = (AnimationDrawable) speedTestIv.getBackground();

        TextView netLossRateDesTv = (TextView) findViewById(ResourceHelper.getViewId("net_loss_rate_des_tv"));
        TextView highLatencyDesTv = (TextView) findViewById(ResourceHelper.getViewId("high_latency_des_tv"));


        startGameAccTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a click listener the event carries ReportParams.DEFAULT. This button
                // only reports a click and starts nothing itself.
                ReportParams reportParams = ReportParams.DEFAULT;
                if (clickListener != null) {
                    reportParams = clickListener.getReportParams();
                }
                Map<String, String> params = new HashMap<>();
                ReportParams.fill(params, reportParams);
                params.put("uni_button_title", "游戏加速");
                reportEvent("YSDK_Icon_Button_GameSpeed_Click", params);
            }
        });

        gameAccStartedIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onGameAccClick();
                }
            }
        });

        retestIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test restarts before the listener hears of it. startSpeedTest also stops any
                // probe that is running.
                startSpeedTest();
                if (clickListener != null) {
                    clickListener.onRetestClick();
                }
                Map<String, String> params = new HashMap<>();
                params.put("uni_button_title", "重测一次");
                reportEvent("YSDK_Icon_Button_Retest_Click", params);
            }
        });

        startSpeedTestTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides before the test starts, so it cannot be pressed twice while the
                // first test runs.
                startSpeedTestTv.setVisibility(GONE);
                startSpeedTest();
            }
        });

        autoStartCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ServerLog.info("YSDK", "autoStartSpeed " + isChecked);
                // The new state is saved first, then the test starts or the manual button shows,
                // and only then is the toggle reported.
                setAutoStart(isChecked);

                Map<String, String> params = new HashMap<>();
                params.put("uni_button_title", "自动测速开关");
                params.put("switch_status", isChecked ? "开启" : "关闭");

                reportEvent("YSDK_Icon_Button_AutoTestSwitch_Click", params);
            }
        });

        ServerLog.info("YSDK", "initView AccelerateMenuView report");

        // Results stay hidden until a probe returns a result or an error.
        hideResultViews();
    }

    private void setAutoStart(boolean autoStartSpeed) {
        saveAutoAccelerate(autoStartSpeed);
        // Once a test has started, a toggle only saves the preference and leaves both the running
        // test and the button visibility alone.
        if (testing) {
            return;
        }
        if (autoStartSpeed) {
            startSpeedTestTv.setVisibility(GONE);
            startSpeedTest();
        } else {
            startSpeedTestTv.setVisibility(VISIBLE);
        }
    }

    private void hideResultViews() {
        netTypeTv.setVisibility(GONE);
        networkStrengthIv.setVisibility(GONE);
        networkStrengthTv.setVisibility(GONE);
        netDetailLl.setVisibility(GONE);
        retestIv.setVisibility(GONE);
    }

    public void startSpeedTest() {
        // The flag is set at once on the calling thread, while the view changes are posted to the
        // main thread.
        testing = true;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideResultViews();

                speedTestIv.setVisibility(VISIBLE);
                speedTestAnimation.start();
            }
        });

        // A probe that NetworkProbe reports as running is stopped before a new ping test starts.
        if (NetworkProbe.isRunning()) {
            NetworkProbe.stopAll();
        }
        NetworkProbe.startPingTest(getContext(), new ProbeListener() {
            @Override
            public void onProbeResult(float delay, float loss, float rate) {
                // View updates are posted to the main thread, but the listener is called directly
                // on whatever thread delivers the probe callback.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSpeedResult(delay, loss, rate);
                    }
                });

                if (listener != null) {
                    listener.onSpeedResult(delay, loss, rate);
                }
            }

            @Override
            public void onStrengthChanged(float avgDelay, int progress) {
                // The progress text is built on the callback thread, and only setText is posted to
                // the main thread.
                showProgressText(progress);
                if (listener != null) {
                    listener.onNetStrengthChanged(progress);
                }
            }

            @Override
            public void onProbeError(Exception e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError();
                    }
                });
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // post always queues the runnable, even on the main thread, so it runs later and not
        // inline.
        mainHandler.post(runnable);
    }

    private void showProgressText(int progress) {
        // For example, progress 45 gives "45%": the first span draws "45" (indices 0 to 2) at 28dp
        // and the second draws "%" (2 to 3) at 18dp.
        String progressTxt = String.format("%d%%", progress);

        // 创建SpannableString对象
        SpannableString spannableString = new SpannableString(progressTxt);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dpToPx(getContext(), 28));
        spannableString.setSpan(sizeSpan, 0, progressTxt.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dpToPx(getContext(), 18));
        spannableString.setSpan(sizeSpan, progressTxt.length() - 1, progressTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                speedTestIv.setText(spannableString);
            }
        });
    }

    private void updateSpeedResult(float delay, float loss, float rate) {
        // The result views stay hidden and the animation keeps running until onSignal arrives with
        // the network type and signal level.
        NetworkProbe.queryNetworkSignal(getContext(), new SignalCallback() {
            @Override
            public void onSignal(int networkType, int signal) {
                netTypeTv.setVisibility(View.VISIBLE);
                networkStrengthIv.setVisibility(View.VISIBLE);
                networkStrengthTv.setVisibility(View.VISIBLE);
                netDetailLl.setVisibility(VISIBLE);
                retestIv.setVisibility(VISIBLE);

                speedTestIv.setVisibility(GONE);
                speedTestAnimation.stop();

                String themeColor = "#0080FF";
                // Loss or high-latency rate above 1 (shown as a percentage) turns all three
                // figures orange. For example, loss 0.5 with rate 1.2 is orange, while 0.5 with
                // 0.8 stays blue.
                if (loss > 1 || rate > 1) {
                    themeColor = "#F08C00";
                }
                int color = Color.parseColor(themeColor);
                netLossRateTv.setTextColor(color);
                wifiDelayTv.setTextColor(color);
                highLatencyTv.setTextColor(color);

                // Loss 0.456 shows as "0.46%", and delay 23.6 rounds to "24ms".
                netLossRateTv.setText(String.format("%.2f%%", loss));
                wifiDelayTv.setText(String.format("%.0fms", delay));
                highLatencyTv.setText(String.format("%.2f%%", rate));

                updateNetStrengthIcon(signal);

                // Type 1 is labelled WiFi and type 0 hides the type and strength views. Every
                // other value is labelled mobile network.
                if (networkType == 1) {
                    netTypeTv.setText(String.format("网络类型: %s", "WiFi"));

                    netDelayTv.setText("WiFi通道延迟");
                } else if (networkType == 0) {
                    netTypeTv.setVisibility(View.GONE);
                    networkStrengthIv.setVisibility(View.GONE);
                    networkStrengthTv.setVisibility(View.GONE);
                } else {
                    netTypeTv.setText(String.format("网络类型: %s", "移动网络"));

                    netDelayTv.setText("移动网络延迟");
                }
                // The icon is set from signal again after the type branch: a signal of 1 to 5
                // makes it visible, and any other value hides it.
                updateNetStrengthIcon(signal);

                // 重测一次 曝光
                Map<String, String> refreshParams = new HashMap<>();
                refreshParams.put("uni_button_title", "重测一次");
                // The retest button has just become visible, so its exposure is reported.
                // showNetworkError does the same.
                reportEvent("YSDK_Icon_Button_Retest_Exposure", refreshParams);
            }
        });
    }

    private void showNetworkError() {
        // A failure to show the toast is ignored, so the views below are still reset.
        try {
            Toast.makeText(getContext(), "网络异常请重试", Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
        speedTestIv.setVisibility(View.GONE);
        netDetailLl.setVisibility(VISIBLE);
        retestIv.setVisibility(VISIBLE);

        netTypeTv.setVisibility(View.GONE);
        networkStrengthIv.setVisibility(View.GONE);
        networkStrengthTv.setVisibility(View.GONE);

        // Each figure is replaced by "..." in translucent white, and the retest button stays
        // visible so the user can run the test again.
        netLossRateTv.setText("...");
        netLossRateTv.setTextColor(Color.parseColor("#99FFFFFF"));
        wifiDelayTv.setText("...");
        wifiDelayTv.setTextColor(Color.parseColor("#99FFFFFF"));
        highLatencyTv.setText("...");
        highLatencyTv.setTextColor(Color.parseColor("#99FFFFFF"));

        // 重测一次 曝光
        Map<String, String> refreshParams = new HashMap<>();
        refreshParams.put("uni_button_title", "重测一次");
        reportEvent("YSDK_Icon_Button_Retest_Exposure", refreshParams);
    }

    private void updateNetStrengthIcon(int signal) {
        int networkIcon = -1;
        switch (signal) {
            case 1:
                networkIcon = ResourceHelper.getDrawableId("com_tencent_ysdk_icon_net_strength_1");
                break;
            case 2:
                networkIcon = ResourceHelper.getDrawableId("com_tencent_ysdk_icon_net_strength_2");
                break;
            case 3:
                networkIcon = ResourceHelper.getDrawableId("com_tencent_ysdk_icon_net_strength_3");
                break;
            case 4:
                networkIcon = ResourceHelper.getDrawableId("com_tencent_ysdk_icon_net_strength_4");
                break;
            case 5:
                networkIcon = ResourceHelper.getDrawableId("com_tencent_ysdk_icon_net_strength_5");
                break;
            default:
        }
        // Signals 1 to 5 each map to their own icon. Any other value leaves -1, which hides the
        // icon.
        if (networkIcon == -1) {
            networkStrengthIv.setVisibility(GONE);
        } else {
            networkStrengthIv.setVisibility(VISIBLE);
            networkStrengthIv.setImageResource(networkIcon);
        }
    }

    public void showGameAccState(boolean started) {
        // The started icon is shown alone. Otherwise the tips and the start-acceleration button
        // are shown instead.
        if (started) {
            gameAccStartedIv.setVisibility(VISIBLE);
            tipsTv.setVisibility(GONE);
            startGameAccTv.setVisibility(GONE);
        } else {
            gameAccStartedIv.setVisibility(GONE);
            tipsTv.setVisibility(VISIBLE);
            startGameAccTv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageShown(boolean first) {

        // Only the first showing reports exposure and may auto-start a test. Later showings do
        // nothing.
        if (first) {
            reportExposure();

            // An auto-start is skipped when a test has already started, for example from the
            // checkbox or the manual button.
            if (testing) {
                return;
            }
            if (autoStartCb.isChecked()) {
                startSpeedTest();
            }
        }
    }

    private void reportExposure() {
        // 游戏加速 曝光
        Map<String, String> params = new HashMap<>();
        params.put("uni_button_title", "游戏加速");
        reportEvent("YSDK_Icon_Button_GameSpeed_Exposure", params);

        // 自动测速开关 曝光
        boolean autoStartSpeed = readAutoAccelerate();
        params = new HashMap<>();
        params.put("uni_button_title", "自动测速开关");
        params.put("switch_status", autoStartSpeed ? "开启" : "关闭");
        reportEvent("YSDK_Icon_Button_AutoTestSwitch_Exposure", params);
    }

    private void reportEvent(String event, Map<String, String> params) {
        ReportSender.Builder builder = new ReportSender.Builder();
        // Every event shares these page, module, version, action and source values. Only the event
        // name and params differ.
        builder.setEventName(event).setLevel(0).setPageName("exposureFloatWindow").setModule(ReportModule.FloatWindow).setVersion("1").setAction(ReportAction.Show).setSource("floatWindow");

        if (params == null) {
            params = new HashMap<>();
        }
        // Params are handed to the builder only when menuItem is set. Without it, this method
        // never passes them to the builder.
        if (menuItem != null) {
            builder.setParams(params);
            params.put("iconName", menuItem.getIconName());

            // The tab is held by Reference, so tab_tag is added only while that tab is still
            // reachable.
            Reference<TabInfo> tabReference = menuItem.getTabReference();
            TabInfo tabInfo = null;
            if (tabReference != null) {
                tabInfo = tabReference.get();
            }
            if (tabInfo != null) {
                params.put("tab_tag", tabInfo.getTag());
            }

            params.put("tab_source", String.valueOf(menuItem.getTabSource()));
            params.put("redpoint_status", menuItem.isRedPoint() ? "1" : "0");
        }
        ReportSender.report(builder);
    }

}
