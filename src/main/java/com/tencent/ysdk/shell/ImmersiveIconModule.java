/*
 * Runs the immersive icon feature, which is enabled only when the YSDK_IMMERSIVE_ICON_SWITCH
 * config is on at onPrepare. With the switch on, onPrepare builds a show handler on looper 0 and a
 * feature handler on looper 1 and registers a login listener. A successful login posts what 1,
 * which sends a GameMenuRequest, and FeatureCallback stores the returned feature list.
 * performIconAction goes through sendPerformMessage and ShowHandler to
 * performIconActionInUIThread, which looks the tag up by name, reports the item's URL and saves
 * its key/value state. An action that arrives before the list has loaded is parked in a single
 * pending slot and replayed when the list arrives.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImmersiveIconModule extends BaseTask implements ImmersiveIconApi
{
	/**
	 * Set from config in onPrepare. getIconVersion returns it only while the switch is on.
	 */
	private String version = "";
	/**
	 * Both handlers stay null unless onPrepare ran with the switch on.
	 */
	private Handler showHandler = null;
	private Handler featureHandler = null;
	/**
	 * Holds IconItem objects. It is null until the first response with code 0.
	 */
	private List featureList;
	/**
	 * A single slot: a second action that arrives before the list loads overwrites the first.
	 */
	private String pendingTag = null;
	private HashMap extraData;
	private OnStateChangeListener stateChangeListener;


	/**
	 * Fetches the list only when ret and flag are both 0 and the login type is 0 or 1. Any other
	 * successful login type does nothing.
	 */
	public class IconLoginListener implements LoginListener
	{

		@Override
		public void OnLoginNotify(UserLoginRet ret)
		{

			if (ret != null)
			{
				if (ret.ret == 0 && ret.flag == 0)
				{
					int platform = ret.getLoginType();
					if (platform == 0 || 1 == ret.getLoginType())
					{
						ImmersiveIconModule.this.getFeatureListFromServer();
					}
				}else {

					YLog.e("Immersive IconModule login Fail");
				}
			}
		}

	}

	/**
	 * Handles what 2, unpacking the tag and extra that sendPerformMessage put in the bundle.
	 */
	public class ShowHandler extends Handler
	{
		public ShowHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
				String tag = (String) msg.getData().get(
						"KEY_ICON_SHOW_PERFORM_FEATURE_TAG");

				HashMap extradata = (HashMap) msg.getData().get(
						"KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
						performIconActionInUIThread(tag,extradata);
						break;
			}
		}
	}

	/**
	 * Runs requestFeatureList on looper 1 when it gets what 1.
	 */
	public class FeatureHandler extends Handler


	{
		public FeatureHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				requestFeatureList();
				break;
			}
		}
	}

	public class FeatureCallback implements ResponseCallback
	{


		public void onFeatureResponse(ErrorResponse errorResponse)
		{
			YLog.i(errorResponse.toString());

            if(errorResponse.code == 0) {
                // The tag and extra are copied into a bundle before these fields are cleared, so
                // the replay runs later on the show looper with the parked values.
                featureList = errorResponse.data;
                if(pendingTag != null) {
                    sendPerformMessage(pendingTag, extraData);
                    pendingTag = null;
                    extraData = null;
                }
            }else {
                // A failed response leaves the previous list and any pending tag in place.
                YLog.w("load icon get bad response, don't show icon");
            }
		}

		@Override
		public void onResponse(Object response)
		{
			onFeatureResponse((ErrorResponse) response);
		}
	}

	public ImmersiveIconModule()
	{
		name = "immersiveIcon";
	}


	/**
	 * If onPrepare ran with the switch off there is no showHandler, and the action is dropped.
	 */
	@Override
	public void sendPerformMessage(String tag, HashMap extra)
	{
		YLog.i("performImmersiveIconAction tag " + tag);
		if (showHandler == null)
		{
			YLog.w("sendPerformMessage icon module is closed");
			return;
		}
		// Both values go into a Bundle as Serializable, so extra must be serializable or null.
		Message msg = showHandler.obtainMessage();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA",extra);
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG",tag);
		msg.setData(bundle);
		showHandler.sendMessage(msg);
	}

	public void performIconActionInUIThread(String tag,HashMap extra)
	{
		YLog.i("performImmersiveIconActionInUIThread tag " + tag);
		// An empty tag is only logged. A null tag makes findFeature return null.
		if (TextUtils.isEmpty(tag)){
			YLog.i("performImmersiveIconActionInUIThread tag is Null");
		}
		IconItem item = findFeature(tag);
		if (item != null)
		{
	 		// Every matched item is reported with its URL and code 32. Only enabled items also
	 		// save their key/value state.
	 		ActionReporter.report(AppContext.getInstance().getContext(), item.getUrl(), extra, 32);

			if (item.isEnabled())
			{
				String key = item.getKey();
				String value = item.getValue();
				IconStateStore.saveState(key, value);

			}
		}else
        {
            // When the list is loaded but no item has this name, the action is dropped.
            if(featureList == null) {
                // feature list not loaded yet: replay this action once it arrives
                pendingTag = tag;
                extraData = extra;

            }
        }


	}

	@Override
	public void notifyStateChange(String key, boolean enable)
	{
		// Maps the key to the name of the first item with that key, then notifies with the name.
		// No match or an empty name means no call. If featureList is null, the iterator call
		// throws and the exception is caught and printed.
		if (stateChangeListener != null)
		{
			try
			{
				String name = null;
				Iterator iterator = featureList.iterator();

				while (iterator.hasNext()) {
					IconItem item = (IconItem) iterator.next();
					if (!TextUtils.isEmpty(item.getKey()) && item.getKey().equals(key)) {
						name = item.getName();
						break;
					}
				}

				if (!TextUtils.isEmpty(name)) {
					stateChangeListener.onStateChange(name, enable);
				}
			}catch (Exception e){
				e.printStackTrace();
			}


		}

	}

	private void requestFeatureList()
	{
		// Each request gets a new callback. Platform 7 sends the pay token, and every other
		// platform sends the access token.
		ResponseCallback responseCallback = new FeatureCallback();
		UserLoginRet user = LoginManager.getInstance().getLoginRet();
		String token = 7 == user.platform ? user.getPayToken()
				: user.getAccessToken();
		GameMenuRequest gameMenuRequest = new GameMenuRequest(ePlatform.getEnum(user.platform),
				user.open_id, token, responseCallback);
		RequestDispatcher.getInstance().sendRequest(gameMenuRequest);
	}

	@Override
	public void onPrepare()
	{
		super.onPrepare();
		// The switch is read once here. If it is off, no handlers or login listener exist, so
		// later perform actions are dropped in sendPerformMessage.
		boolean isOpen = SwitchConfig.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH",false);
		if(isOpen){

		String iconVersion = SwitchConfig.getString("YSDK_IMMERSIVE_ICON_VERSION",
				"YSDK_1");
			version = iconVersion;
			Looper showLooper = AppContext.getInstance().getLooper(0);
			showHandler = new ShowHandler(showLooper);
			Looper featureLooper = AppContext.getInstance().getLooper(1);
			featureHandler = new FeatureHandler(featureLooper);
			IconLoginListener listener = new IconLoginListener();
			LoginManager.register(listener);

		}else
		{
			YLog.w("YSDK IMMERSIVE ICON", "ImmersiveIcon is closed");
		}
	}

	/**
	 * Replays the stored state of each enabled item to the new listener. Nothing is replayed if
	 * the list has not loaded yet.
	 */
	@Override
	public void regOnStateChangeListener(OnStateChangeListener listener)
	{
		stateChangeListener = listener;
		if (featureList != null)
		{
			Iterator iterator = featureList.iterator();

			while (iterator.hasNext())
			{
				IconItem item = (IconItem) iterator.next();
				if (item.isEnabled())
				{
					boolean state = IconStateStore.getState(item.getKey(), item.getValue());
					notifyStateChange(item.getKey(), state);
				}
			}
		}


	}

	/**
	 * Performs the action with a null extra.
	 */
	@Override
	public void performIconAction(String tag)
	{
		YLog.i("performImmersiveIconAction tag " + tag);

		sendPerformMessage(tag, null);
	}

    /**
     * Reads the switch again rather than relying on the handlers set up in onPrepare.
     */
    public void getFeatureListFromServer(){
        boolean isOpen = SwitchConfig.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH",false);
        if(isOpen){
            YLog.i("YSDK IMMERSIVE ICON","get Feature List From Server");
            featureHandler.sendEmptyMessage(1);
        }else{
            YLog.w("getFeatureListFromServer icon module is closed");
        }

    }

    /**
     * Returns "" whenever the switch is off, even if version was set earlier.
     */
    public String getIconVersion(){
        boolean isOpen = SwitchConfig.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH",false);
        if(isOpen){
            YLog.i("YSDK IMMERSIVE ICON","getIconVersion");
            return version;
        }else{
            YLog.w("getFeatureListFromServer icon module is closed");
            return "";
        }

    }


	@Override
	public String getVersion()
	{
		return getIconVersion();
	}

	/**
	 * Returns the first item whose name equals tag, compared case-sensitively. Returns null when
	 * the list is not loaded, the tag is null, or nothing matches.
	 */
	private IconItem findFeature(String tag)
	{

		if (featureList == null || tag == null)
		{
			YLog.e("performImmersiveIconModule not init or param error");
			return null;
		}
		else
		{
			Iterator iter = featureList.iterator();

			while (iter.hasNext())
			{
				IconItem item = (IconItem) iter.next();
				if (tag.equals(item.getName()))
				{
					YLog.i("performImmersiveIconAction tag " + tag
							+ " find ," + "URL is " + item.getUrl());
					return item;
				}
			}

			YLog.e("performImmersiveIconAction tag " + tag + " not find");
			return null;
		}
	}
}
