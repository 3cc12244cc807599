/*
 * Static front for one shared AdSdk instance created when the class loads; every method delegates
 * to it.
 */
package app.sdk;

import android.content.Context;

public abstract class SdkFacade {
    public static AdSdk sdk = new AdSdk();

    public static String getVersion() {
        return sdk.getVersion();
    }

    public static void initialize(Context context) {
        sdk.initialize(context.getApplicationContext());
    }

    public static boolean isReady() {
        return sdk.isReady();
    }
}
