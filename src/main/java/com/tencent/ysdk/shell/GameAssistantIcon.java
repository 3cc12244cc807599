/*
 * Drives a floating game-assistant icon from login state, through a remote config fetch, to
 * showing and removing the float. When the icon switch is on at onPrepare, handlers are bound to
 * app loopers 0 and 1 and a login listener is registered. A successful login posts message 1 to
 * the create handler, which sends the config request. ConfigCallback stores the result in
 * FloatConfig and, if the icon is not yet shown, posts message 2 to the action handler to show it.
 * Logout while shown posts message 3 to remove it, and the visible flag tracks this across those
 * paths and onDestroy.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAssistantIcon extends BaseTask implements IconApi
{

    public GameAssistantIcon(){
        this.name = "icon";
    }

	/**
	 * Both handlers stay null unless the icon switch was on during onPrepare; the public entry
	 * points that post to them check the same switch first.
	 */
	private Handler actionHandler = null;
	private Handler createHandler = null;

	// icon 是否已显示
	private boolean visible = false;

    /**
     * Read from SwitchConfig in onPrepare with "YSDK_2" as the default, and returned by
     * getIconVersion only while the switch is on.
     */
    private String iconVersion = "";

	public class IconLoginListener implements LoginListener
	{

		@Override
		public void OnLoginNotify(UserLoginRet userLoginRet)
		{

			// A null result is ignored; only ret 0 together with flag 0 counts as a login, and any
			// other combination is handled as a logout.
			if (userLoginRet != null)
			{
				if (userLoginRet.ret == 0 && userLoginRet.flag == 0)
				{
					// Login types other than 0 and 1 leave the icon untouched, even when the login
					// succeeds.
					if (0 == userLoginRet.getLoginType()
							|| 1 == userLoginRet.getLoginType())
					{
						createGameAssistant();
					}

				} else
				{
					// logout
					if (visible)
					{
						// Removal is requested only when the icon is marked shown, so repeated
						// logouts post no extra remove messages.
						removeGameAssistant();
					}
				}
			}
		}
	}

	/**
	 * Runs on looper 1, so the config request is built and dispatched there rather than inside the
	 * login callback; only message 1 is handled.
	 */
	public class CreateHandler extends Handler
	{

		public CreateHandler(Looper looper)
		{
			super(looper);

		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					sendIconConfigRequest();
					break;
				default:
					break;
			}
		}
	}

	@Override
    public void onPrepare() {
        super.onPrepare();
        // With the switch off, no handlers or login listener are set up.
        if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            iconVersion = SwitchConfig.getString("YSDK_ICON_VERSION", "YSDK_2");
            // Looper 0 serves show, remove and tips actions, and looper 1 serves the config
            // request.
            Looper looper0 = AppContext.getInstance().getLooper(0);
            actionHandler = new ActionHandler(looper0);
            Looper looper1 = AppContext.getInstance().getLooper(1);
            createHandler = new CreateHandler(looper1);
            LoginManager.addLoginListener(new IconLoginListener());
        } else {
            YLog.warn("YSDK ICON", "icon is closed_init");
        }
	}

    @Override
    public String getIconVersion() {
        // While the switch is off, an empty string is returned whatever version was stored.
        if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            YLog.debug("YSDK ICON", "getIconVersion");
            return iconVersion;
        } else {
            YLog.info("createGameAssistant icon module is closed");
            return "";
        }
    }

    /**
     * 当前的icon素材
     */
    private FloatingResItem currentItem;

    /**
     * 默认的icon素材，当前素材为空时使用
     */
    private FloatingResItem fallbackItem;

	@Override
	public void onResume()
	{
		// Lifecycle callbacks only forward to FloatManager while the switch is on.
		if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            YLog.debug("YSDK ICON", "onResume");
            FloatManager.getInstance().onActivityResume();
        } else {
            YLog.info("onResume icon module is closed");
        }
	}

	@Override
	public void onPause()
	{
		if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            YLog.debug("YSDK ICON", "onPause");
            FloatManager.getInstance().onActivityPause();
        } else {
            YLog.info("onPause icon module is closed");
        }
	}

	@Override
	public void onDestroy()
	{
		if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            YLog.debug("YSDK ICON", "onDestroy");
            FloatManager.getInstance().removeFloat();
            // Cleared after removal, so a later successful config response shows the icon again.
            visible = false;
        } else {
            YLog.info("onDestroy icon module is closed");
        }
	}

	/**
	 * Forwards to FloatManager regardless of the icon switch, unlike the lifecycle methods.
	 */
	@Override
	public void onAccountSwitched(String a, boolean b) {
        String tag = IconStateStore.TAG;
        FloatManager.getInstance().onAccountSwitched();
	}

	@Override
	public void createGameAssistant()
	{
        if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            YLog.debug("YSDK ICON", "createGameAssistant");
            // Only enqueues message 1; CreateHandler later sends the actual request through
            // sendIconConfigRequest.
            createHandler.sendEmptyMessage(1);
        } else {
            YLog.info("createGameAssistant icon module is closed");
        }
	}

	public void setIconMode(int mode)
	{
	}

	@Override
	public void removeGameAssistant()
	{
        if (SwitchConfig.getBoolean("YSDK_ICON_SWITCH", true)) {
            // Message 3 makes ActionHandler call removeIconAsync, which also clears visible and
            // reports the removal.
            YLog.debug("YSDK ICON", "removeGameAssistant");
            // removeItem
            actionHandler.sendEmptyMessage(3);
        } else {
            YLog.info("createGameAssistant icon module is closed");
        }
	}

    @Override
    public void showIconBubble(MsgItem item) {
        YLog.debug(IconStateStore.TAG, "showIconBubble");
        FloatManager.getInstance().showIconBubble(item);
    }

	/**
	 * Runs on looper 0 and handles three codes: 2 shows the icon with the picture URL in obj, 3
	 * removes it, and 4 shows tips; other codes are ignored.
	 */
	public class ActionHandler extends Handler
	{

		public ActionHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{

				case 2:
					showGameAssistantAsync(msg.obj);
					break;
				case 3:
					removeIconAsync();
					break;
                case 4:
                    showGameAssistantTipsAsync();
                    break;
                default:
					break;
			}
		}
	}

	/**
	 * The URL travels as Message.obj, so showGameAssistantAsync receives it on the action looper.
	 */
	private void showGameAssistant(String yybPicUrl)
	{
		YLog.debug("YSDK ICON", "showGameAssistant");
		Message msg = new Message();
		msg.what = 2;
		msg.obj = yybPicUrl;
		actionHandler.sendMessage(msg);
	}


	// 配置请求的回调
	public class ConfigCallback implements ResponseCallback
	{

		@Override
		public void onResponse(Object object)
		{
			// The cast expects an IconConfig or null; a null response is only reported, and
			// nothing else changes.
			IconConfig iConfig = (IconConfig) object;
			if (iConfig == null)
			{
				// 上报空响应
				reportMenuResponse(null);
				return;
			}
			YLog.debug("YSDK ICON", iConfig.toString());
			// load icon
			// 0 是请求的正确返回
			if (iConfig.errorCode == 0)
			{
                //刷新悬浮窗flag q
                FloatConfig.getInstance().setFloatFlag(iConfig.flagQ);
                //更新icon是否可显示
                FloatConfig.getInstance().setIconCanBeShowed(iConfig.iconCanBeShowed);
                //保存iconSortOrder
                FloatConfig.getInstance().setSortOrder(iConfig.sortOrder);
                //保存消息弹幕的url
                FloatConfig.getInstance().setMenuMsgUrl(iConfig.menuMsgUrl);
                //保存菜单信息
                FloatConfig.getInstance().setMenuList(iConfig.menuList);
                //保存整个对象
                FloatConfig.getInstance().setIconConfig(iConfig);

                // The saved config stays in FloatConfig even when the menu list is empty; only the
                // can-be-shown flag is forced off, overriding the value just set from the
                // response.
                if(iConfig.menuList.size() == 0) {
                    // 当menu列表为空，关闭开关
                    FloatConfig.getInstance().setIconCanBeShowed(false);
                }

                YLog.debug("YSDK ICON", "onResponse set icon configure");

                // Both icon resources are stored before the show message is posted, because
                // showGameAssistantAsync reads these fields when its task runs.
                currentItem = iConfig.getDynamicIcon();
                fallbackItem = iConfig.getDefaultIcon();
                // visible is set here, before the show task has run, so a second successful
                // response arriving meanwhile does not post another show.
                if (!visible) {
                    showGameAssistant(iConfig.yybPicUrl);
                    setIconMode(1);
                    visible = true;
				}
			} else
			{
				// A non-zero error code leaves FloatConfig and the icon unchanged, but it is still
				// reported below.
				YLog.debug("YSDK ICON", "load icon get bad response, don't show icon");
			}
			// 上报getMenu的结果
			reportMenuResponse(iConfig);
	 	}
	}

    /**
     * 上报请求菜单结果
     *
     * @param iConfig
     */
    private void reportMenuResponse(IconConfig iConfig) {
        Map<String, String> content = new HashMap<String, String>();
        // A null config reports only the null-response error code; the remaining keys are sent
        // only for a real response.
        if (iConfig == null) {
            content.put("error_code", String.valueOf(ReportConstants.ResultCode.ICON_CONFIG_RESPONSE_NULL));
        } else {
            List<MenuItem.SimpleMenuItem> menuItemList = FloatConfig.getInstance().getSimpleMenuItems();
            // Tabs count as valid when FloatConfig holds at least one simple menu item; for
            // example, an empty or null list reports is_tab_valid "0".
            boolean isTabValid = (menuItemList != null && !menuItemList.isEmpty());

            content.put("is_tab_valid", isTabValid ? "1" : "0");
            content.put("icon_can_be_showed", FloatConfig.getInstance().isIconCanBeShowed() ? "1" : "0");
            content.put("request_status", String.valueOf(0));
            content.put("error_code", String.valueOf(iConfig.errorCode));
            content.put("icon_source", String.valueOf(iConfig.getIconPicSource()));
            content.put("tab_status", MenuItem.SimpleMenuItem.toJsonArray(iConfig.menuList));
            // Reports the dynamic icon's name and falls back to the default icon's name; when both
            // are null the key is omitted.
            FloatingResItem iconItem = currentItem != null ? currentItem : fallbackItem;
            if (iconItem != null) {
                content.put("icon_source_name", iconItem.getName());
            }
        }
        StatReporter.reportEventWithPolicy("YSDK_Icon_Request_Receive", 0, "reportGetMenuResponse", content,
                EventAction.Default, "icon");
    }

	private void showGameAssistantAsync(Object msg)
	{
		YLog.debug("YSDK ICON", "showGameAssistantAsync " + (msg == null));

		try
		{
			// Any obj that is not a String, including null, becomes an empty URL.
			final String yybPicUrl = msg instanceof String ? (String) msg : "";

            // 主线程
            FloatingWindowTask runnable = new FloatingWindowTask(1) {
                @Override
                public void execute() {
                    FloatManager.getInstance().showFloat(yybPicUrl, fallbackItem, currentItem);
                }
            };
            // showFloat reads currentItem and fallbackItem when the posted task executes, not when
            // it is posted.
            FloatingWindowManager.getInstance().post(runnable);

		} catch(Exception e) {
            YLog.printException("YSDK ICON", e);
        }
	}

	private void removeIconAsync()
	{
		// The float is removed and visible cleared before reporting, so the icon source and
		// FloatManager parameters are read after removal.
		FloatManager.getInstance().removeFloat();
		visible = false;

        // 上报icon消失事件
        Map<String, String> content = new HashMap<String, String>();
        content.put("icon_source", String.valueOf(FloatConfig.getInstance().getIconSource()));
        content.putAll(FloatManager.getInstance().getReportParams());

        StatReporter.reportEventWithPolicy("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", content,
                EventAction.Click, "icon");
	}

	private void sendIconConfigRequest()
	{
		// 异步发送拉取配置的请求，并绑定回调
		ConfigCallback callback = new ConfigCallback();

        // The request carries the stored login record's platform, open id and token, together with
        // FloatConfig's config version.
        UserLoginRet ret = LoginManager.getInstance().getLoginRecord();

        // 平台 7 使用 payToken
        String token;
        // Platform 7 authenticates with the pay token, and every other platform uses the access
        // token.
        if (7 == ret.platform) {
            token = ret.getPayToken();
        } else {
            token = ret.getAccessToken();
        }

		IconRequest request;
		request = new IconRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
				FloatConfig.getInstance().getConfigVersion(), callback);

		// The result arrives later through ConfigCallback.onResponse, and the request event is
		// reported right after dispatch.
		RequestDispatcher.getInstance().sendRequest(request);

        // 上报悬浮窗图标请求事件
        requestGameAssistantAsync();
	}

    private void requestGameAssistantAsync() {
        StatReporter.reportEventWithPolicy("YSDK_Icon_Request", 0, "createGameAssistantAsync", null,
                EventAction.Default, "icon");
    }

    private void showGameAssistantTipsAsync()
	{
		YLog.debug("YSDK ICON", "showGameAssistantTipsAsync");

		try
		{

            // Uses the same posting pattern as showGameAssistantAsync, but the task only asks
            // FloatManager to show its tips view.
            FloatingWindowTask runnable = new FloatingWindowTask(1) {
                @Override
                public void execute() {
                    YLog.debug("YSDK ICON", "executeWithTryCatch showTipsView!");
                    FloatManager.getInstance().showTipsView();
                }
            };
            FloatingWindowManager.getInstance().post(runnable);

		} catch(Exception e) {
            YLog.printException("YSDK ICON", e);
        }
	}
}
