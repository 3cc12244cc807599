/*
 * Lazily created shared instance of the plugin download API, whose single operation hands a plugin
 * file's odex work to the shared PluginOdexManager.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;

public class PluginDownloadManager implements IPluginDownloadApi {
    private static IPluginDownloadApi instance = null;

    public static IPluginDownloadApi getInstance() {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                instance = new PluginDownloadManager();
            }
        }
        return instance;
    }

    @Override
    public void pluginOdex(Context context, PluginFileInfo pluginFileInfo) {
        PluginOdexManager.getInstance().odexPlugin(context, pluginFileInfo);
    }
}
