/*
 * Static entry points that pass lifecycle and visibility events to one shared NewsVideoListener
 * and drive a NewsPlugin built on demand. init must run first: resume then builds and initialises
 * the plugin from the stored activity once and resets its interstitial on every call, while reload
 * asks it to open one. Event methods do nothing while no listener is set.
 */
package com.ixtenix.promo.news;

import androidx.fragment.app.FragmentActivity;

public class NewsHelper {

	public FragmentActivity activity;
	/**
	 * Each constructor overwrites this, so the listener from the latest init gets all events.
	 */
	public static NewsVideoListener delegate;
	public static NewsHelper instance;
	public static NewsPlugin plugin;

	public NewsHelper(FragmentActivity activity, final NewsVideoListener listener) {
		this.activity = activity;
		delegate = listener;
	}

	public static void pause() {
		if (delegate != null) {
			delegate.onClose();
		}
	}

	public static void resume() {
		if (instance == null) return;
		if (plugin == null) {
			plugin = new NewsPlugin(instance.activity);
			plugin.init();
		}

		plugin.resetInterstitial();
	}

	public static void init(FragmentActivity activity, NewsVideoListener listener){
		instance = new NewsHelper(activity, listener);
	}

	public static void notifyVisible() {
		if (delegate != null) {
			delegate.onPlay();
		}
	}

	public static void notifyHidden() {
		if (delegate != null) {
			delegate.onEnded();
		}
	}

	public static void show(){
		if (instance == null) return;
		if (delegate != null) {
			delegate.onMuteChanged(true);
		}
	}

	public static void setPlugin(NewsPlugin plugin) {
		NewsHelper.plugin = plugin;
	}

	public static void reload(){
		if (instance == null || plugin == null) return;
		plugin.openInterstitialNews();
	}

	public static void notifyClosed() {
		if (delegate != null) {
			delegate.onReplay();
		}
	}

	public static void notifyOpened(){
		if (delegate != null) {
			delegate.onPause();
		}
	}
}
