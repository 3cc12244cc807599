/*
 * Static holder that ties a single NewsPlugin to the current FragmentActivity and forwards view
 * events to a static NewsViewListener. init must run before showPlugin or refreshPlugin can do
 * anything. init drops the plugin when the activity changes, so the next showPlugin builds a new
 * one. Each notify method forwards to a listener callback with a different name and does nothing
 * when no listener is set. notifyAvailable also needs an instance.
 */
package com.ixtenix.promo.news;

import androidx.fragment.app.FragmentActivity;

public class NewsPluginHolder {
    public static NewsPluginHolder instance;
    public static NewsViewListener listener;
    public static NewsPlugin plugin;
    public FragmentActivity activity;

    public NewsPluginHolder(FragmentActivity fragmentActivity, NewsViewListener newsViewListener) {
        this.activity = fragmentActivity;
        // The listener field is static, so each construction replaces it and the most recent init
        // wins.
        listener = newsViewListener;
    }

    public static void init(FragmentActivity fragmentActivity, NewsViewListener newsViewListener) {
        // Re-initialising with the same activity keeps the existing plugin; a different activity
        // discards it.
        if (instance != null && instance.activity != fragmentActivity) {
            plugin = null;
        }
        instance = new NewsPluginHolder(fragmentActivity, newsViewListener);
    }

    public static void setPlugin(NewsPlugin newsPlugin) {
        plugin = newsPlugin;
    }

    /**
     * Creates and starts the plugin once per activity, then refreshes it on every call.
     */
    public static void showPlugin() {
        if (instance != null) {
            if (plugin == null) {
                NewsPlugin newsPlugin = new NewsPlugin(instance.activity);
                plugin = newsPlugin;
                newsPlugin.start();
            }
            plugin.refresh();
        }
    }

    public static void refreshPlugin() {
        if (instance != null) {
            // Requires plugin to be set already, by showPlugin or setPlugin. After init alone it
            // is null and this call throws.
            plugin.showSecondary();
        }
    }

    public static void notifyAvailable() {
        if (instance != null && listener != null) {
            listener.onSwipeEnabled(true);
        }
    }

    public static void notifyOpen() {
        NewsViewListener newsViewListener = listener;
        if (newsViewListener != null) {
            newsViewListener.onFinish();
        }
    }

    public static void notifyClose() {
        NewsViewListener newsViewListener = listener;
        if (newsViewListener != null) {
            newsViewListener.onShow();
        }
    }

    public static void notifyError() {
        NewsViewListener newsViewListener = listener;
        if (newsViewListener != null) {
            newsViewListener.onResume();
        }
    }

    public static void notifyRefresh() {
        NewsViewListener newsViewListener = listener;
        if (newsViewListener != null) {
            newsViewListener.onClick();
        }
    }

    public static void notifyEmpty() {
        NewsViewListener newsViewListener = listener;
        if (newsViewListener != null) {
            newsViewListener.onHide();
        }
    }
}
