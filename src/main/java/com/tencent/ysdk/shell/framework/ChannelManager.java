/*
 * Resolves the app's channel id, channel code, extra channel string and screen orientation, held
 * in one lazily created singleton. loadChannelInfo must run with an Activity before the getters
 * return more than their defaults. It reads the channel id from the APK comment, and reads the
 * code and extra through ChannelReader. getChannelId prefers the cloud channel when both the
 * feature switch and the cloud environment allow it. It falls back to the APK channel if the cloud
 * value is empty, and otherwise returns the default id.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.ApkCommentReader;
import com.tencent.ysdk.shell.CloudConfig;
import com.tencent.ysdk.shell.ChannelReader;
import com.tencent.ysdk.shell.FeatureSwitch;
import com.tencent.ysdk.shell.ScreenOrientation;
import com.tencent.ysdk.shell.AppContextUtils;
import com.tencent.ysdk.shell.YLog;

import java.io.IOException;

public class ChannelManager {
    private static volatile ChannelManager instance = null;
    private String defaultChannelId = "00000000";
    private String apkChannelId = "00000000";
    private String channelExtra = "";
    private int channelCode = 0;
    private ScreenOrientation platform = ScreenOrientation.SENSOR;

    /**
     * Reads the channel id from the installed APK's comment; an empty result or an IO error yields
     * "00000000", and apkChannelId is updated only on success.
     */
    private String readApkChannelId(Activity context) {
        String sourceDir = context.getPackageCodePath();
        try {
            String channel = ApkCommentReader.a(sourceDir);
            YLog.a("Comment: " + channel);
            if (!TextUtils.isEmpty(channel)) {
                apkChannelId = channel;
                return channel;
            }
        } catch (IOException e) {
            YLog.b("Read apk file for channelId Error");
        }
        return "00000000";
    }

    /**
     * Example: with cloud enabled and an empty cloud id, this returns apkChannelId; with cloud
     * disabled, it returns defaultChannelId, which loadChannelInfo sets to the same APK value.
     */
    public String getChannelId() {
        if (isCloudChannelEnabled()) {
            String cloudChannel = CloudConfig.b().getCloudChannelId();
            if (TextUtils.isEmpty(cloudChannel)) {
                return this.apkChannelId;
            }
            return cloudChannel;
        }
        return defaultChannelId;
    }

    public ScreenOrientation getPlatform() {
        return this.platform;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    private boolean isCloudChannelEnabled() {
        return FeatureSwitch.b().c() && CloudConfig.b().isCloudEnv();
    }

    private void setDefaultChannel(Activity context) {
        defaultChannelId = readApkChannelId(context);
        this.apkChannelId = defaultChannelId;
    }

    private int loadChannelCode(Activity context) {
        return ChannelReader.a(context, AppContextUtils.b(context));
    }

    private String loadChannelExtra(Activity context) {
        return ChannelReader.b(context, AppContextUtils.b(context));
    }

    public void loadChannelInfo(Activity context) {
        setDefaultChannel(context);
        this.channelExtra = loadChannelExtra(context);
        this.channelCode = loadChannelCode(context);
        String packageName = AppContextUtils.b(AppContext.m().g());
        try {
            // If the package name is not found, the error is logged and platform keeps its
            // previous value, which is SENSOR before the first load.
            this.platform = ScreenOrientation.a(AppContextUtils.a(context, packageName, context.getClass().getName()));
        } catch (PackageManager.NameNotFoundException e) {
            YLog.a("YSDKGame", e);
        }
    }

    /**
     * Null, empty and "00000000" all count as the default channel.
     */
    public boolean isDefaultChannel(String channelId) {
        if (!TextUtils.isEmpty(channelId) && !channelId.equals("00000000")) {
            YLog.a("YSDKGame", "reg channel is not default");
            return false;
        }
        return true;
    }

    private ChannelManager() {
    }

    /**
     * Double-checked locking; instance is volatile, so other threads see a fully constructed
     * object.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public String getApkChannelId() {
        return this.apkChannelId;
    }
}
