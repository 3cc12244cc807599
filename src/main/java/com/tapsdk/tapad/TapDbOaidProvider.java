/*
 * Supplies an OAID by calling a helper class's static getOAID method through reflection, so this
 * class has no compile-time dependency on it. The value is cached in a volatile field. Once a
 * non-empty value is stored, later loads return immediately. getOaid just reads the cache and
 * returns an empty string until a load has succeeded.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public final class TapDbOaidProvider implements OaidSupplier {

    /**
     * Volatile so a value stored by loadOaid on one thread is seen by getOaid on others.
     */
    public volatile String oaid = "";

    @NonNull
    @Override
    public String getName() {
        return "TapDB";
    }

    @Override
    public void loadOaid(@NonNull Context context) {
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }

        String nextOaid = "";
        try {
            // Any reflection or invocation failure, such as the helper class being absent, is
            // caught below and leaves the cached value unchanged.
            Class<?> oaidHelperClass = Class.forName("com.tds.tapdb.internal.OaidHelper");
            Method getOaidMethod = oaidHelperClass.getDeclaredMethod("getOAID", Context.class);
            getOaidMethod.setAccessible(true);
            Object result = getOaidMethod.invoke(null, context);
            String rawOaid = result == null ? "" : String.valueOf(result);
            String normalized = OaidNormalizer.normalize(rawOaid);
            // A non-empty raw value that normalizes to empty is rejected as empty; in every other
            // case the normalized value is kept.
            nextOaid = TextUtils.isEmpty(rawOaid) || !TextUtils.isEmpty(normalized) ? normalized : "";
        } catch (Exception ignored) {
        }

        // Only a non-empty result replaces the cache, so a failed or empty load never wipes an
        // earlier value.
        if (!TextUtils.isEmpty(nextOaid)) {
            oaid = nextOaid;
        }
    }

    @NonNull
    @Override
    public String getOaid() {
        return oaid;
    }
}
