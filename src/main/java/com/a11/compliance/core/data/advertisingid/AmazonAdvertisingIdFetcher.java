/*
 * Reads the advertising ID and the limit-ad-tracking flag from the device's secure settings,
 * returns them as AdvertisingIdInfo and logs the outcome. The work runs synchronously and the
 * value is returned directly. The continuation is never used, so the call never suspends.
 */
package com.a11.compliance.core.data.advertisingid;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.app.compliance.core.util.ComplianceLogger;

import kotlin.coroutines.Continuation;

public final class AmazonAdvertisingIdFetcher implements AdvertisingIdFetcher {
  @Override
  public Object fetchAdvertisingId(Context context, Continuation<? super AdvertisingIdInfo> continuation) {
    ContentResolver contentResolver;
    AdvertisingIdInfo info;
    info = null;
    contentResolver = context.getContentResolver();
    try {
        String id = Settings.Secure.getString(contentResolver, "advertising_id");
        // A missing ID returns null at once, before the tracking flag is read, and leaves only an
        // info log.
        if (id == null) {
            ComplianceLogger.INSTANCE.info("Retrieved null advertising ID from Amazon");
            return null;
        }
        // getInt without a default throws SettingNotFoundException when the key is absent, which
        // ends with a warning and a null result. Any nonzero value means tracking is limited: 1
        // gives true and 0 gives false.
        int limitAdTracking = Settings.Secure.getInt(contentResolver, "limit_ad_tracking");
        info = new AdvertisingIdInfo(id, limitAdTracking != 0);
    } catch (Settings.SettingNotFoundException e) {
        ComplianceLogger.INSTANCE.warn("Advertising ID is not available on Amazon", e);
    }
    if (info != null) {
        ComplianceLogger logger = ComplianceLogger.INSTANCE;
        StringBuilder message = new StringBuilder();
        message.append("Retrieved advertising ID from Amazon: '");
        message.append(info.getId());
        message.append("' (isLimitAdTrackingEnabled: ");
        message.append(info.isLimitAdTrackingEnabledValue());
        String suffix = ")";
        logger.info(message.append(suffix).toString());
    }
    return info;
  }
}
