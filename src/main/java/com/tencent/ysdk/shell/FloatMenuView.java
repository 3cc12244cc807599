/*
 * Shows the floating SDK menu: a sidebar of tabs built from FloatConfig, where each tab's content
 * is either a native overlay view or a web page in an embedded browser. The constructor and
 * refreshLayout inflate a layout for the current orientation, bind listeners and size the content
 * area. buildItemList then creates the tab views, selects the default tab and shows its content,
 * and updateByCloudConfig applies theme, background and an idle-time preload once per config
 * cycle. Close controls, the back key, outside touches and fast left swipes close the menu through
 * FloatManager. Opening, tab clicks, exposure, tab show time and closing are each passed to
 * StatReporter, and releaseResource clears the browser, the static config flag and the list before
 * a rebuild.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.framework.UserAvatarCache;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowser;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowserFactory;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Light and dark theme colors, parsed once. applyTheme uses the background pair for the
     * sidebar, the spacer and the web page, and the text pair, which has partial alpha, for the
     * nickname.
     */
    @ColorInt
    private static final int lightBgColor = Color.parseColor("#F5F6F9");
    @ColorInt
    private static final int darkBgColor = Color.parseColor("#202127");
    @ColorInt
    private static final int lightModeTextColor = Color.parseColor("#A6000000");
    @ColorInt
    private static final int darkModeTextColor = Color.parseColor("#A6FFFFFF");

    private final String TAG = "YSDK.FloatMenuView";

    private RoundCornerImageView headIcon;
    private RelativeLayout sideBar;
    private RelativeLayout sideBarBackground;
    private RelativeLayout floatWindowLayout;
    private FrameLayout nativeViewContainer;
    private Button closeButton;
    private ImageView mCloseImage;
    private TextView nickNameText;
    private LinearLayout itemContainer;
    private WebBrowser webBrowser;
    private FloatWindowWebView webView;
    private VelocityTracker velocityTracker;
    /**
     * Swipe tracking state written by onTouch: the down point, the last x seen on a move, and the
     * x velocity in pixels per second from that move. ACTION_UP reads these to decide whether to
     * close.
     */
    private int touchDownX;
    private int lastMoveX;

    private float touchVelocityX;
    private int touchDownY;
    private LinearLayout emptyArea;
    private View spacerView;
    /**
     * Index of the item that buildItemList selects on each run. That method resets out-of-range
     * values to 0; for example, 5 with three items becomes 0.
     */
    private int defaultIndex = 0;
    /**
     * Raw list of MenuItem entries taken from FloatConfig. Each use casts the entries, and
     * releaseResource sets the list to null.
     */
    private List iconList;//icons
    private Context initContext;//构造的context
    /**
     * Static, so every instance shares it. Once it is true, updateByCloudConfig skips theme,
     * background and preload until releaseResource sets it back to false.
     */
    private static boolean mHasInitConfig;//是否初始化了云控的配置， 第一次的config没有完整，需要第二次拉取云控进行配置
    private Context hostContext;//当前设置的context，screen的变化需要更新
    private boolean landscape;
    /**
     * selectedIndex is the tab shown now. lastSelectedIndex is the tab to draw as unselected on
     * the next switch, and -1 means there is none.
     */
    private int selectedIndex = 0;
    private int lastSelectedIndex = -1;
    /**
     * currentIconName and showStartTime time the visible tab. An empty name means no timing is
     * running, and then reportTabShowDuration sends nothing.
     */
    private String currentIconName = "";
    private long showStartTime = 0;
    /**
     * URL of the default tab with its query appended. slideSidebar loads it when its animation
     * starts.
     */
    private String currentUrl = "";
    /**
     * True when the last build selected index 0. It is reported as needShowFirstIcon.
     */
    private boolean showFirstIcon = false;
    private boolean isDarkModeEnabled = true;
    public volatile boolean active;
    private boolean mSelectedItem = false;//是否已经有选中item，如果有了就不再预加载
    List itemViews;//icons views


    /**
     * True while the hideMenu slide-out runs, so the back key and touches cannot start a second
     * close.
     */
    private boolean blockClose;
    /**
     * Start time for the tab_Duration that reportClose sends. Each slideSidebar call resets it.
     */
    private long openTime = System.currentTimeMillis();


    /**
     * Order matters. initContext sets landscape, which picks the layout inflated next, and both
     * the listeners and the resize need the views that inflateLayout finds.
     */
    public FloatMenuView(Context context) {
        super(context);
        initContext = context;
        initContext(context);
        inflateLayout(context);

        bindClickListeners();

        resizeWebView(AppContext.getInstance().getActivity(), landscape);
    }

    /**
     * Uses the white horizontal close drawable by default and the black one when FloatConfig
     * reports dark mode. A failed lookup or a null mCloseImage is logged and leaves the image
     * unchanged.
     */
    private void configLandscapeCloseView() {
        try {
            int darkCloseId = ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_white");
            int closeImageId = darkCloseId;
            if (FloatConfig.getInstance().isDarkMode()) {
                int noDarkCloseId = ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_black");
                closeImageId = noDarkCloseId;
            }

            mCloseImage.setImageResource(closeImageId);
        } catch (Exception e) {
            YLog.error(TAG, "configLandscapeFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    /**
     * Makes the same dark-mode choice as the landscape variant, using the vertical close
     * drawables.
     */
    private void configPortraitCloseView() {
        try {
            int darkCloseId = ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_white");
            int closeImageId = darkCloseId;
            if (FloatConfig.getInstance().isDarkMode()) {
                int noDarkCloseId = ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_black");
                closeImageId = noDarkCloseId;
            }

            mCloseImage.setImageResource(closeImageId);
        } catch (Exception e) {
            YLog.error(TAG, "configPortraitFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    /**
     * Attaches listeners to the views of the current layout, so it must run again after every
     * inflate. The head icon only reports a click, the empty area closes with type 2, and the
     * close image closes with type 1 when the layout has one.
     */
    private void bindClickListeners() {
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportEventWithPolicy("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null, EventAction.Click, "floatHead");
            }
        });

        emptyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithType("2");
            }
        });

        if (mCloseImage != null) {
            mCloseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWithType("1");
                }
            });
        }
    }

    /**
     * Stores the context later used for item views and reads landscape from the current activity.
     * initContext is kept separately so refreshLayout can rebuild with the original context.
     */
    private void initContext(Context context) {
        hostContext = context;
        landscape = isLandscape(AppContext.getInstance().getActivity());
        AppContext.getInstance().prepare();
    }

    /**
     * 布局加载的初始化：
     */
    private void inflateLayout(Context context) {

        // Inflates the landscape or portrait layout straight into this view, then looks up each
        // child by resource name. configCloseView needs mCloseImage and initWebBrowser needs
        // webView, so each runs after its lookup.
        if (landscape) {
            LayoutInflater.from(context).inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_icon_float_menu_view_landscape_v2"), this);
        } else {
            LayoutInflater.from(context).inflate(ResourceIdLookup.getLayoutId("com_tencent_ysdk_icon_float_menu_view_portrait_v2"), this);
        }
        floatWindowLayout = (RelativeLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_floatwindow"));
        headIcon = (RoundCornerImageView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_xiaoxi_icon"));
        nickNameText = (TextView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_float_window_nick_name"));
        sideBar = (RelativeLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_sidebar"));
        sideBarBackground = (RelativeLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_float_window_sidebar_background"));
        nativeViewContainer = (FrameLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_native_view_container"));
        webView = (FloatWindowWebView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_web_browser_view"));
        mCloseImage = (ImageView) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_floating_window_close"));
        configCloseView();
        initWebBrowser(webView);
        emptyArea = (LinearLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_float_window_empty_area"));

        //add spacer view
        spacerView = new View(context);
        // A zero-width spacer that stays hidden until updateSpacerView sizes it and makes it
        // visible.
        RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        spacerView.setLayoutParams(spacerParams);
        spacerView.setVisibility(GONE);
        addView(spacerView, 0);  // 添加在index 0，保证在最底层
    }

    /**
     * Wraps the given web view in a new WebBrowser of kind 1 and routes its events back to this
     * view. buildItemList calls it again, so each rebuild replaces the browser object and its
     * listener.
     */
    private void initWebBrowser(FloatWindowWebView webView) {
        webBrowser = WebBrowserFactory.create(1, webView);
        webBrowser.setShellEnabled(false);
        webBrowser.setBrowserType(WebBrowser.BrowserType.FLOAT_MENU);
        webBrowser.setListener(new WebBrowser.BrowserListener() {
            @Override
            public void onLoadError(int errCode) {
                //加载失败需要关闭悬浮窗；
                String reportType = "1";
                // Error code 3 reports close type 3, code 2 reports type 2, and any other code
                // reports type 1. The menu closes in every case.
                if (errCode == 3) {
                    reportType = "3";
                } else if (errCode == 2) {
                    reportType = "2";
                }

                closeWithType(reportType);
            }

            @Override
            public void onPageFinished() {
                // Logs whether the view is still attached, then reports an exposure for the
                // selected tab.
                ViewParent parent = getParent();
                YLog.debug(TAG, "onPageFinish " + (parent == null));
                //曝光
                reportExposure();
            }

            @Override
            public void onPageStart() {

            }
        });
    }


    /**
     * 悬浮窗 侧边栏展开动画
     */
    public void slideSidebar(boolean horizontal) {
        // Resets openTime so tab_Duration in reportClose counts from this opening. The horizontal
        // case slides in from one full own width to the left, the vertical case from one full own
        // height below, each over 300 ms and played once.
        openTime = System.currentTimeMillis();
        Animation animation;
        int duration = 300;
        if (horizontal) {
            //从左侧滑入
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, //xFromDelta：X轴开始位置
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, //xToDelta：X轴结束位置
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, //yFromDelta：Y轴开始位置
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f//yToDelta：Y轴结束位置
            );
        } else {
            //从底部滑入
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, //xFromDelta：X轴开始位置
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, //xToDelta：X轴结束位置
                    TranslateAnimation.RELATIVE_TO_SELF, 1f, //yFromDelta：Y轴开始位置
                    TranslateAnimation.RELATIVE_TO_SELF, 0f//yToDelta：Y轴结束位置
            );
        }

        animation.setDuration(duration);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starts loading the default tab's page as the slide begins, so the page loads
                // during the animation. loadH5Url rejects an empty currentUrl without loading
                // anything.
                loadH5Url(currentUrl);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatWindowLayout.startAnimation(animation);
    }


    /**
     * Picks the close icon drawables for the orientation fixed by the last initContext.
     */
    private void configCloseView() {
        if (landscape) {
            configLandscapeCloseView();
        } else {
            configPortraitCloseView();
        }
    }

    /**
     * 屏幕方向变化时重建布局，并刷新用户信息和item
     */
    public void refreshLayout(boolean isLandscape) {
        if (isLandscape != landscape) {//旋转屏幕的时候重新创建一个view
            // Teardown comes first. releaseResource destroys the old web view and clears
            // mHasInitConfig, so the updateByCloudConfig call below reapplies theme, background
            // and preload to the new views.
            releaseResource();
            removeAllViews();

            // 重新执行布局创建流程
            initContext(initContext);
            // initContext recomputes landscape from the activity before the matching layout is
            // inflated.
            inflateLayout(initContext);

            // 基于新布局重新绑定事件
            bindClickListeners();
            // 重新适配
            resizeWebView(AppContext.getInstance().getActivity(), landscape);

            updateByCloudConfig();
        }
        // User info and the item list are refreshed on every call, whether or not the orientation
        // changed.
        refreshUserInfo();
        buildItemList();
    }

    /**
     * Rebuilds all tabs from FloatConfig. It clears the container, creates one IconItemView per
     * MenuItem, selects defaultIndex and shows its content, and wires the clicks that switch tabs.
     * itemViews is filled in the same order as iconList, so their indexes match.
     */
    private void buildItemList() {
        itemContainer = (LinearLayout) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        //每次重新生成都清空item
        itemContainer.removeAllViews();
        iconList = FloatConfig.getInstance().getIconList();
        itemViews = new ArrayList<IconItemView>();
        // Each rebuild wraps the same webView in a fresh WebBrowser.
        initWebBrowser(webView);

        // 构造item
        if (iconList != null) {
            showFirstIcon = false;
            // Clamps the default index; for example, defaultIndex 4 with three items becomes 0,
            // which also sets showFirstIcon.
            if (defaultIndex >= iconList.size() || defaultIndex < 0) {
                defaultIndex = 0;
            }
            if (defaultIndex == 0) {
                showFirstIcon = true;
            }
            for (int i = 0; i < iconList.size(); i++) {
                final MenuItem menuItem = (MenuItem) iconList.get(i);
                String buttonText = menuItem.getName();
                IconItemView itemView = new IconItemView(hostContext, landscape);
                // A tab may have no TabInfo, and then neither the item view nor the menu item gets
                // one.
                final TabInfo item = AccelerationFactory.create(menuItem);
                if (item != null) {
                    itemView.setTabInfo(item);
                    menuItem.setListener(item);
                }
                itemViews.add(itemView);
                itemView.nameView.setText(buttonText);
                itemView.redPointView.setVisibility(menuItem.getRedPointVisibility());
                final int index = i;
                // The default item is selected without a click. It sets mSelectedItem so the idle
                // preload is skipped, stores the item as seen, builds currentUrl with
                // isPreloadUrl=0, starts the show timer and shows the tab's native view if it has
                // one.
                if (i == defaultIndex) {
                    mSelectedItem = true;
                    selectedIndex = i;
                    lastSelectedIndex = i;
                    menuItem.applyState(itemView, true, isDarkModeEnabled);
                    menuItem.setNew(false);
                    IconStateStore.saveState(menuItem.getKey(), menuItem.getVersion());
                    String url = menuItem.getJumpUrl();
                    if (!TextUtils.isEmpty(url)) {
                        url = url.trim();
                    }
                    currentUrl = UrlEncoder.appendQuery(url, "isPreloadUrl=0&uniq_id=" + menuItem.getUniqueId() +
                            "&tabName=" + UrlEncoder.encode(menuItem.getName()));
                    currentIconName = menuItem.getName();
                    showStartTime = System.currentTimeMillis();
                    showItemView(menuItem);
                } else {
                    menuItem.applyState(itemView, false, isDarkModeEnabled);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YLog.debug(TAG, "menuItem click");


                        // Selection is redrawn before any loading. A repeat click on the selected
                        // tab changes no drawing, because switchItemSelection returns early when
                        // both indexes are equal.
                        selectedIndex = index;
                        //切换选中状态icon背景图
                        switchItemSelection(itemView, selectedIndex, lastSelectedIndex);
                        lastSelectedIndex = index;

                        menuItem.setNew(false);
                        IconStateStore.saveState(menuItem.getKey(), menuItem.getVersion());

                        String url = menuItem.getJumpUrl();
                        if (!TextUtils.isEmpty(url)) {
                            url = url.trim();
                        }
                        url = UrlEncoder.appendQuery(url, "isPreloadUrl=0" +
                                "&uniq_id=" + menuItem.getUniqueId() + "&tabName=" + UrlEncoder.encode(menuItem.getName()));
                        currentUrl = url;

                        // showItemView returns true when a native view fills the content area. In
                        // that case only an exposure is reported, and only while this view is
                        // shown. Otherwise the web page loads and its onPageFinished reports the
                        // exposure.
                        if (showItemView(menuItem)) {
                            if (isShown()) {
                                reportExposure();
                            }
                        } else {
                            loadH5Url(url);
                        }

                        //点击item需要上报
                        reportItemClick(url, menuItem, index);

                        // Switching to another tab reports the previous tab's show time before
                        // restarting the timer. A repeat click on the same tab keeps the timer
                        // running.
                        if (!currentIconName.equals(menuItem.getName())) {
                            reportTabShowDuration();
                            currentIconName = menuItem.getName();
                            showStartTime = System.currentTimeMillis();
                        }
                    }
                });
                itemContainer.addView(itemView, i);
            }
        }
    }

    /**
     * Returns the MenuItem at selectedIndex, or null when no list is loaded or the entry is null.
     */
    public MenuItem getCurrentIcon() {
        if (iconList != null && iconList.get(selectedIndex) != null) {
            return (MenuItem) iconList.get(selectedIndex);
        }
        return null;
    }

    /**
     * Returns the red-point H5 JSON of the selected item, or an empty object when no list is
     * loaded.
     */
    public JSONObject getCurrentIconJson() {
        if (iconList != null && iconList.get(selectedIndex) != null) {
            return ((MenuItem) iconList.get(selectedIndex)).getRedPointH5();
        }
        return new JSONObject();
    }

    /**
     * Compares the argument with each item's jump URL and returns the first matching index.
     * Returns -1 when nothing matches or no list is loaded.
     */
    public int indexOfIcon(String iconName) {
        if (iconList != null && iconList.size() > 0) {
            for (int i = 0; i < iconList.size(); i++) {
                if (iconName.equals(((MenuItem) iconList.get(i)).getJumpUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * Takes effect on the next buildItemList, which clamps the value.
     */
    public void setDefaultIndex(int index) {
        defaultIndex = index;
    }

    public void performItemClick(int index) {
        // Simulates a tap on the item view, so the same click handler runs as for a user touch.
        // Indexes outside the built list are ignored.
        if (index >= 0 && index < itemViews.size()) {
            ((IconItemView) itemViews.get(index)).performClick();
        }
    }

    /**
     * Sends the click event with the tab name, the tab tag while the weakly held TabInfo is alive,
     * the loaded URL, the source and a red-point flag. Tag one is the item index, and tag three is
     * a random UUID with its dashes removed, giving 32 hex digits.
     */
    private void reportItemClick(String url, MenuItem layoutItem, int index) {
        StatReporter.ReportParams reportParams = new StatReporter.ReportParams();
        reportParams.setEventName("YSDK_Icon_ITEM_ONCLICK");
        reportParams.setResultCode(0);
        reportParams.setEventMessage("click");
        HashMap<String, String> params = new HashMap<>();
        params.put("iconName", layoutItem.getName());
        Reference<TabInfo> itemIconReference = layoutItem.getListener();
        if (itemIconReference != null) {
            TabInfo itemIcon = itemIconReference.get();
            if (itemIcon != null) {
                params.put("tab_tag", itemIcon.getTag());
            }
        }
        params.put("loadH5", String.valueOf(url));
        params.put("tab_source", String.valueOf(layoutItem.getSource()));
        params.put("redpoint_status", layoutItem.hasRedPoint() ? "1" : "0");
        reportParams.setParams(params);
        reportParams.setChannel(EventSource.FloatWindow);
        reportParams.setTagOne(String.valueOf(index));
        reportParams.setTagThree(UUID.randomUUID().toString().replace("-", ""));
        reportParams.setPolicy(EventAction.Click);
        reportParams.setTagTwo("floatTab");
        StatReporter.reportWithIconVersion(reportParams);
    }


    /**
     * Uses the cached avatar and name when the cache holds an avatar URL for the current open_id.
     * Otherwise it asks LoginManager for the user's info, and FloatUserInfoListener fills the
     * views when the answer arrives.
     */
    private void refreshUserInfo() {
        UserLoginRet info = LoginManager.getInstance().getLoginRecord();
        String avatarUrl = UserAvatarCache.getInstance().getAvatarUrl(info.open_id);
        if (StringUtils.isEmpty(avatarUrl)) {
            LoginManager.getInstance().queryUserInfo(ePlatform.getEnum(info.platform), new FloatUserInfoListener());
        } else {
            UserAvatarCache.getInstance().loadAvatar(headIcon);
            nickNameText.setText(UserAvatarCache.getInstance().getCachedName());
        }
    }

    /**
     * dispatch back key
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is the back key, and only its release is handled. While blockClose is set
        // during the slide-out, the event falls through to the default dispatch.
        if (event.getKeyCode() == 4 && event.getAction() == KeyEvent.ACTION_UP) {
            if (!blockClose) {
                hideMenu(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the orientation fixed by the last initContext, not a live reading.
     */
    public boolean isLandscape() {
        return landscape;
    }

    /**
     * 云控配置只初始化一次：夜间模式，页面背景，预加载
     */
    public void updateByCloudConfig() {
        // Background setup runs after applyTheme, so a configured image or color replaces the
        // theme drawable on the sidebar background.
        YLog.debug(TAG, "updateLayoutByCloudConfig mHasInitConfig:" + mHasInitConfig);
        if (mHasInitConfig) {
            return;
        }

        isDarkModeEnabled = FloatConfig.getInstance().isDarkMode();
        applyTheme(isDarkModeEnabled);
        // 是否展示页面背景
        initBackgroundPic();

        // 是否预加载页面
        if (FloatConfig.getInstance().isPreloadEnabled()) {//首个页面预加载
            preloadFirstIconOnIdle();
        }

        mHasInitConfig = true;
    }

    /**
     * Queues a one-shot idle task on the current thread's looper, which is removed after its first
     * run because it returns false. The task loads the first item's page with isPreloadUrl=1 so
     * the browser starts on it before any tab is chosen.
     */
    private void preloadFirstIconOnIdle() {
        iconList = FloatConfig.getInstance().getIconList();
        if (iconList != null) {
            MessageQueue.IdleHandler idle = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // Skips the preload when buildItemList has already selected an item or the
                    // list is empty.
                    if (mSelectedItem || iconList == null || iconList.isEmpty()) {
                        return false;
                    }
                    MenuItem jumpUrl = (MenuItem) iconList.get(0);

                    if (jumpUrl == null) {
                        return false;
                    }
                    boolean isOpen = jumpUrl.isNativeTab();
                    String holderKey = jumpUrl.getHolderType();
                    // A native tab whose holder type is accelerate shows no web page, so there is
                    // nothing to preload.
                    if (isOpen && "accelerate".equals(holderKey)) {
                        return false;
                    }
                    String url = jumpUrl.getJumpUrl();
                    String finalUrl = UrlEncoder.appendQuery(url, "isPreloadUrl=1" +
                            "&uniq_id=" + ((MenuItem) iconList.get(0)).getUniqueId() + "&tabName=" + UrlEncoder.encode(((MenuItem) iconList.get(0)).getName()));
                    loadH5Url(finalUrl);
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(idle);
        }
    }

    /**
     * 完成背景颜色和文字颜色的夜间模式切换
     */
    private void applyTheme(boolean isDarkMode) {
        // The sidebar, the spacer and the web page share one background color, so no seam shows
        // between them.
        sideBar.setBackgroundColor(isDarkMode ? darkBgColor : lightBgColor);
        spacerView.setBackgroundColor(isDarkMode ? darkBgColor : lightBgColor);
        sideBarBackground.setBackgroundResource(ResourceIdLookup.getDrawableId(isDarkMode ? "com_tencent_ysdk_float_window_background_gradient_black"
                : "com_tencent_ysdk_floating_window_menu_bg"));
        nickNameText.setTextColor(isDarkMode ? darkModeTextColor : lightModeTextColor);
        webView.getWebView().setBackgroundColor(isDarkMode ? darkBgColor : lightBgColor);
    }

    /**
     * A configured image URL takes priority over a color. The image is fetched on a pool thread
     * and applied through post, because views must be changed on the UI thread, and a failed fetch
     * leaves the background unchanged. A malformed color makes Color.parseColor throw, and the
     * exception is reported and ignored.
     */
    private void initBackgroundPic() {
        YLog.debug(TAG, "initPic");
        try {
            final String webViewUrl = FloatConfig.getInstance().getBackgroundImageUrl();
            String color = FloatConfig.getInstance().getBackgroundColor();
            if (!TextUtils.isEmpty(webViewUrl)) {//下发背景图是网络图片
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtil.loadImage(webViewUrl, new DisplayUtil.ImageLoadCallback() {
                            @Override
                            public void onSuccess(final Bitmap bitmap) {
                                sideBarBackground.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sideBarBackground.setBackgroundDrawable(new BitmapDrawable(AppContext.getInstance().getApplicationContext().getResources(), bitmap));
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(color)) {//下发color为背景颜色
                sideBarBackground.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            ReportManager.reportException(null, e);
        }
    }


    /**
     * Appends the icon version, package name, screen direction, a fixed scene value, SDK version
     * and dark-mode flag as query parameters, then loads the result. Returns the browser, or
     * returns null without loading when the URL is empty or the browser has been released.
     */
    public WebBrowser loadH5Url(String url) {
        if (StringUtils.isEmpty(url) || webBrowser == null) {
            YLog.error(TAG, "jumpUrl is null");
            return null;
        }

        String h5Url =UrlEncoder.appendQuery(url, "version=" + IconVersionHolder.getInstance().getVersion() + "&" +
            "pkgname" + "=" + AppContext.getInstance().getApplicationContext().getPackageName() + "&" +
            "gameScreenDir" + "=" + AppContext.getInstance().getScreenConfig().getDirection() + "&" +
            "scene" + "=" + "20180701" + "&" +
            "YSDKVersion" + "=" + AppContext.getInstance().getSdkVersion() + "&" +
            "isDarkMode" + "=" + (isDarkModeEnabled ? "1" : "0")
        );
        YLog.debug(TAG, "loadUrlInH5Async" + h5Url);
        webBrowser.loadUrl(h5Url);
        return webBrowser;
    }

    /**
     * Detaches the browser listener so no late callback closes the menu or reports, then destroys
     * the web view. It also clears the static config flag, the selection flag and the list, so the
     * next build and config pass start fresh. The views must be inflated again before the browser
     * is used.
     */
    public void releaseResource() {
        if (webBrowser != null) {
            webBrowser.setListener((WebBrowser.BrowserListener) null);
            webBrowser = null;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        mHasInitConfig = false;
        mSelectedItem = false;
        iconList = null;
    }

    /**
     * 给子布局设置height, 展示的布局大小 == 手机的screen * 0.7 - sideBar.height
     */
    private void resizeWebView(Activity activity, boolean isLandscape) {
        // Landscape keeps the layout's own sizes. In portrait the content area gets 70% of the
        // screen height minus the sidebar height; for example, a 2000 px screen and a 200 px
        // sidebar give 1400 - 200 = 1200 px. A result of zero or less leaves the heights
        // unchanged.
        if (isLandscape) {
            return;
        }
        int screenHeight = DisplayUtil.getScreenHeight(activity);//竖屏高度
        int screenWidth = DisplayUtil.getScreenWidth(activity);//竖屏宽度
        int sideBarHeight = sideBar.getLayoutParams().height;
        int floatWebViewHeight = (int) (screenHeight * 0.70) - sideBarHeight;
        if (webView != null && floatWebViewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = floatWebViewHeight;
            webView.setLayoutParams(layoutParams);
        }

        if (nativeViewContainer != null && floatWebViewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = nativeViewContainer.getLayoutParams();
            layoutParams.height = floatWebViewHeight;
            nativeViewContainer.setLayoutParams(layoutParams);
        }

        YLog.debug(TAG, "screenHeight:" + screenHeight + ", screenWidth:" + screenWidth
            + ", sideBarHeight:" + sideBarHeight + ", floatWebViewHeight:" + floatWebViewHeight);

        // 在自动更新浮窗页面尺寸后, 主动刷新一次布局
        if (webView != null) {
            webView.relayout();
        }

        // The close button is found and shown only in portrait, since landscape returns early
        // above. Its alpha drops to 0.6 when pressed, and closeWithType sets it back to 1.
        closeButton = (Button) findViewById(ResourceIdLookup.getViewId("com_tencent_ysdk_float_window_close_button"));
        closeButton.setVisibility(VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setAlpha(0.6f);
                closeWithType("1");
            }
        });
    }

    /**
     * 按屏幕方向把占位view撑开到给定的宽或高
     */
    public void updateSpacerView(WindowManager.LayoutParams params, Point point) {
        // Orientation value 2 shows the spacer with width point.x, and value 1 shows it with
        // height point.y. Any other value leaves the spacer as it is.
        int orientation = DeviceUtil.getScreenOrientation(getContext());
        ViewGroup.LayoutParams layoutParams;
        if (orientation == 2) {
            spacerView.setVisibility(VISIBLE);
            layoutParams = spacerView.getLayoutParams();
            layoutParams.width = point.x;
        } else {
            if (orientation != 1) {
                return;
            }
            spacerView.setVisibility(VISIBLE);
            layoutParams = spacerView.getLayoutParams();
            layoutParams.height = point.y;
        }
        spacerView.setLayoutParams(layoutParams);
    }

    /**
     * Closes at once without the slide animation and clears the preset URL. It then restores the
     * close button alpha, ends the tab timing and reports the close with the caller's type.
     */
    private void closeWithType(String type) {
        FloatManager.getInstance().hideFloatMenu();
        FloatManager.getInstance().setPresetUrl((String) null);
        if (closeButton != null) {
            closeButton.setAlpha(1.0f);
        }


        resetShowState();
        reportClose(type);
    }

    /**
     * Reports the running tab duration, then clears the name so a second call reports nothing.
     */
    public void resetShowState() {
        reportTabShowDuration();
        currentIconName = "";
        showStartTime = 0;
    }


    /**
     * A units value of 1000 gives pixels per second, and a negative result means the finger is
     * moving left.
     */
    private int getTouchVelocityX() {
        velocityTracker.computeCurrentVelocity(1000);
        int velocityX = (int) velocityTracker.getXVelocity();
        return velocityX;
    }

    /**
     * Every event feeds the velocity tracker, and the item container's visible rect is taken in
     * screen coordinates. Returns false so the event still reaches other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect rect = new Rect();

        itemContainer.getGlobalVisibleRect(rect);
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveX = (int) event.getX();
                touchVelocityX = getTouchVelocityX();
                break;
            // Closes on release after a long, fast leftward swipe, or when the down point was
            // outside the item area. For example, down at x 300 and a last move at 150 give a
            // distance of 150 > 10, and with a velocity of -800 < -100 the menu closes. The
            // tracker is recycled afterwards.
            case MotionEvent.ACTION_UP:
                //If rightToLeft slide, close、If finger down outside the item area, close
                if (!blockClose && ((Math.abs(lastMoveX - touchDownX) > 10 && touchVelocityX < -100)
                        || !rect.contains(touchDownX, touchDownY))) {
                    hideMenu(true);
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Creates the tracker lazily, so the first event after a recycle starts a new one.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Any orientation value other than 1 counts as landscape.
     */
    public boolean isLandscape(Activity activity) {
        int orientation = DeviceUtil.getScreenOrientation(activity);
        return orientation != 1;
    }

    /**
     * Marks the given keys as read on the selected item.
     */
    public void setSelectedItemParams(String[] keys) {
        MenuItem layoutItem = ((MenuItem) iconList.get(selectedIndex));
        layoutItem.markRead(keys);
    }

    /**
     * Redraws only the two affected items: the new one as selected, and the previous one, unless
     * it is -1, as unselected. Equal indexes change nothing.
     */
    private void switchItemSelection(IconItemView selectedView, int newIndex, int lastIndex) {
        if (newIndex == lastIndex) {
            return;
        }
        if (iconList != null && itemViews != null) {
            ((MenuItem) iconList.get(newIndex)).applyState(selectedView, true, isDarkModeEnabled);
            if (lastIndex >= 0) {
                ((MenuItem) iconList.get(lastIndex)).applyState((IconItemView) itemViews.get(lastIndex), false, isDarkModeEnabled);
            }
        }
    }

    /**
     * 清除当前选中item的红点
     */
    public void clearRedPointOfSelected() {
        // Hides the red point on the selected item view and sets its count in the model to zero.
        if (itemViews != null && itemViews.get(selectedIndex) != null && iconList != null) {
            ((IconItemView) itemViews.get(selectedIndex)).redPointView.setVisibility(GONE);
            ((MenuItem) iconList.get(selectedIndex)).setRedPointCount(0);
        }
    }

    /**
     * Forwards the active flag to the current browser.
     */
    public void setBrowserActive(boolean isActive) {
        webBrowser.setActive(isActive);
    }

    /**
     * Shows the tab's content and returns true when that content is a native view. For a native
     * tab, the weakly held overlay is reused while it is alive; otherwise AccelerateHelper builds
     * one and the item stores it. With no native view the container is emptied and hidden and the
     * browser is shown; with one, the browser is hidden.
     */
    private boolean showItemView(MenuItem layoutItem) {
        View view = null;
        if (layoutItem.isNativeTab()) {
            Reference<Overlay> holderRef = layoutItem.getHolder();
            if (holderRef != null) {
                Overlay overlayHolder = holderRef.get();
                if (overlayHolder != null) {
                    overlayHolder.setVisible(true);
                    view = overlayHolder.getView();
                }
            }
            if (view == null) {
                Overlay overlayHolder = AccelerateHelper.getAccelerateView(layoutItem, layoutItem.getHolderType(), getContext());
                if (overlayHolder != null) {
                    view = overlayHolder.getView();
                    overlayHolder.setVisible(true);
                    layoutItem.setHolder(overlayHolder);
                }
            }
        }

        boolean result = view == null;
        if (result) {
            nativeViewContainer.setVisibility(INVISIBLE);
            nativeViewContainer.removeAllViews();
        } else {
            nativeViewContainer.removeAllViews();
            nativeViewContainer.setVisibility(VISIBLE);
            ViewParent parent = view.getParent();
            // A view can have only one parent, so it is removed from its previous container before
            // being added here.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            nativeViewContainer.addView(view);
        }
        if (webBrowser != null) {
            webBrowser.setVisibility(result ? VISIBLE : INVISIBLE);
        }
        return !result;
    }

    /**
     * Logs each item's name and jump URL.
     */
    public void logJumpUrls() {
        if (iconList != null && iconList.size() > 0) {
            for (int i = 0; i < iconList.size(); i++) {
                YLog.debug(TAG, "jumpurl name:" + ((MenuItem) iconList.get(i)).getName() + ", url:" + ((MenuItem) iconList.get(i)).getJumpUrl());
            }
        }
    }

    /**
     * The slide direction follows the floating icon's side. For example, an icon x of 100 on a
     * 1080 px display is below the midpoint of 540, so the menu slides out to the left; otherwise
     * it slides right. Items are made unclickable so a tap during the 400 ms slide cannot switch
     * tabs.
     */
    private void hideMenu(final boolean clearTempData) {
        final boolean leftRight = StatsReporter.getIconX(LoginManager.getInstance().getLoginRecord().open_id) < DisplayUtil.getDisplayWidth(hostContext) / 2;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setClickable(false);
        }

        //划出
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, //xFromDelta：X轴开始位置
                TranslateAnimation.RELATIVE_TO_SELF, leftRight ? -1.0f : 1.0f, //xToDelta：X轴结束位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, //yFromDelta：Y轴开始位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f//yToDelta：Y轴结束位置
        );
        animation.setDuration(400);
        animation.setRepeatCount(0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                blockClose = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is hidden only after the slide ends. blockClose is released at that
                // point, and the preset URL is cleared when requested.
                FloatManager.getInstance().hideFloatMenu();
                blockClose = false;
                if (clearTempData) {
                    FloatManager.getInstance().setPresetUrl((String) null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatWindowLayout.startAnimation(animation);
    }

    /**
     * Reports the window exposure. Item details are added only when FloatConfig's current list
     * still has an entry at selectedIndex, and a negative source is sent as 0.
     */
    private void reportExposure() {
        StatReporter.ReportParams reportParams = new StatReporter.ReportParams();
        reportParams.setEventName("YSDK_Icon_FLOAT_EXPOSURE");
        reportParams.setResultCode(0);
        reportParams.setEventMessage("exposureFloatWindow");
        reportParams.setChannel(EventSource.FloatWindow);
        reportParams.setTagOne("1");
        reportParams.setPolicy(EventAction.Show);
        reportParams.setTagTwo("floatWindow");
        List items = FloatConfig.getInstance().getIconList();
        if (items != null && items.size() > selectedIndex) {
            MenuItem item = (MenuItem) items.get(selectedIndex);
            Map<String, String> params = new HashMap<>();
            reportParams.setParams(params);
            params.put("iconName", item.getName());
            Reference<TabInfo> itemIconReference = item.getListener();
            if (itemIconReference != null) {
                TabInfo itemIcon = itemIconReference.get();
                if (itemIcon != null) {
                    params.put("tab_tag", itemIcon.getTag());
                }
            }
            params.put("tab_source", String.valueOf(Math.max(0, item.getSource())));
            params.put("redpoint_status", item.hasRedPoint() ? "1" : "0");
        }
        StatReporter.reportWithIconVersion(reportParams);
    }

    /**
     * Sends how long the current tab was shown; for example, a tab started at 10,000 ms and
     * reported at 13,500 ms gives 3500. tab_tag is read from the first list item, and
     * firstIconName is empty when no list is loaded.
     */
    private void reportTabShowDuration() {
        if (!TextUtils.isEmpty(currentIconName)) {
            HashMap<String, String> p = new HashMap<>();
            p.put("iconName", currentIconName);
            Reference<TabInfo> itemIconReference = null;
            if (iconList != null && iconList.size() > 0) {
                MenuItem menuItem = ((MenuItem) iconList.get(0));
                itemIconReference = menuItem.getListener();
            }
            if (itemIconReference != null) {
                TabInfo itemIcon = itemIconReference.get();
                if (itemIcon != null) {
                    p.put("tab_tag", itemIcon.getTag());
                }
            }
            long duration = System.currentTimeMillis() - showStartTime;
            p.put("showDuration", String.valueOf(duration));
            String firstIconName = iconList != null && iconList.size() > 0 ? ((MenuItem) iconList.get(0)).getName() : "";

            p.put("firstIconName", firstIconName);
            p.put("needShowFirstIcon", String.valueOf(showFirstIcon));
            p.put("loadH5", currentUrl);
            StatReporter.reportEventWithUser("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", p);
        }
    }

    /**
     * Builds the close report on the calling thread and sends it from the thread pool. Item
     * details come from the selected index, loadH5 comes from the default item when its URL is not
     * empty, and tab_Duration is the time since openTime.
     */
    private void reportClose(String closeType) {
        StatReporter.ReportParams reportParams = new StatReporter.ReportParams();
        reportParams.setEventName("YSDK_Icon_FLOAT_CLOSE");
        reportParams.setResultCode(0);
        reportParams.setEventMessage("closeFloatWindow");
        reportParams.setChannel(EventSource.FloatWindow);
        reportParams.setTagOne("1");
        reportParams.setPolicy(EventAction.Click);
        reportParams.setTagTwo("floatWindow");
        List items = FloatConfig.getInstance().getIconList();
        Map<String, String> params = new HashMap<>();
        if (items != null && items.size() > selectedIndex) {
            MenuItem item = (MenuItem) items.get(selectedIndex);
            Reference<TabInfo> itemIconReference = item.getListener();
            if (itemIconReference != null) {
                TabInfo itemIcon = itemIconReference.get();
                if (itemIcon != null) {
                    params.put("tab_tag", itemIcon.getTag());
                }
            }
            params.put("iconName", item.getName());
            params.put("tab_source", String.valueOf(Math.max(0, item.getSource())));
        }
        params.put("closeType", closeType);
        params.put("tab_Duration", String.valueOf(System.currentTimeMillis() - openTime));
        String url = "";
        if (items != null && items.size() > defaultIndex && defaultIndex >= 0) {
            url = ((MenuItem) items.get(defaultIndex)).getJumpUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("loadH5", String.valueOf(url));
        }
        reportParams.setParams(params);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StatReporter.reportWithIconVersion(reportParams);
            }
        });
    }

    /**
     * Fills the head icon and nickname when a user query answers with ret 0 and info type 1, and
     * stores the first person in the avatar cache. An empty persons vector makes firstElement
     * throw, and the catch prints the exception.
     */
    public class FloatUserInfoListener implements UserRelationListener {
        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            if (userRelationRet.ret == 0 && 1 == userRelationRet.info_type) {//刷新好友数据
                try {
                    PersonInfo p = userRelationRet.persons.firstElement();
                    UserAvatarCache.getInstance().updateUser(p.openId, p.nickName, p.pictureMiddle);
                    UserAvatarCache.getInstance().loadAvatar(headIcon);
                    nickNameText.setText(p.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                YLog.warn("query user info is bad");
            }
        }
    }
}
