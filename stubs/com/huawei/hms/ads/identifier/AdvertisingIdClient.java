// Stand-in for Huawei's ads identifier SDK (not served by any registry): the advertising id of
// HMS Core. The host has no HMS Core, so a lookup fails the way it fails on such a device.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("HMS Core is not installed", e);
        }
        throw new IOException("HMS Core advertising id service is not available");
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
