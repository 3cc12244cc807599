/*
 * Chooses a platform key. In a cloud environment it is the configured cloud platform id; otherwise
 * it is the current login platform and the given platform joined by an underscore.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;

public class CloudPlatformHelper {
    public static String getCloudPlatformId2() {
        return resolveCloudPlatformId();
    }

    public static String getPlatformKey(ePlatform platform) {
        final boolean cloudEnv = CloudConfig.getInstance().isCloudEnv();
        if (cloudEnv) {
            return resolveCloudPlatformId();
        } else {
            ePlatform cur = LoginManager.getInstance().getLoginPlatform();
            // For example, pfStr values "a" and "b" give "a_b".
            return cur.pfStr() + "_" + platform.pfStr();
        }
    }

    private static String resolveCloudPlatformId() {
        String id = CloudConfig.getInstance().getCloudPlatformId();
        YLog.debug("YSDK", "cloudPlatformId= " + id);
        if (TextUtils.isEmpty(id)) {
            // An empty or null configured id falls back to this fixed default.
            id = "yybcloudgame";
        }
        return id;
    }
}
