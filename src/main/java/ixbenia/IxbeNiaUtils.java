/*
 * Static helpers for the ixbenia package: connectivity checks, small SharedPreferences-backed
 * counters and flags, app and URI launching, and the promo-offer click flow. Each get/set pair
 * must use the same private preference file and key, and several pairs share the "o7gw_minigames"
 * file. startPromoOffer ties the launch helpers to ImpressionTracker2. It launches an installed
 * advertiser app directly. Otherwise it shows a spinner and, on a background HandlerThread, opens
 * the offer's action URL or resolves its click URL and opens the result.
 */
package ixbenia;

import static logging.Loggers.felisLogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixtenix.felis.billing.api.FelisBilling;
import com.ixtenix.felis.core.util.PackageInstallChecker;
import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ixbenia.data.GWMiniGame;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.ui.dialogs.GWDialogSpinner;

import logging.facade.Named;
import logging.facade.NamedRegistry;

public class IxbeNiaUtils {
    public static final Named LOG = NamedRegistry.INSTANCE.intern("CommonUtils");

    public static Named getLog() {
        return LOG;
    }

    /**
     * True only when the text has at least one non-whitespace character; null and whitespace-only
     * strings give false.
     */
    public static boolean isNotBlank(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false both when no network is active and when the lookup itself throws, for example
     * on a null service; a connecting network counts as available.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            felisLogger().error(LOG, "Failed to get connectivity service", e);
            return false;
        }
    }

    /**
     * Defaults to 0 until setSession stores a value; setSession writes with apply, so it returns
     * before the write reaches disk.
     */
    public static int getSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE);
        return prefs.getInt("ixbeNiaSession", 0);
    }

    public static void setSession(Context context, int session) {
        SharedPreferences prefs = context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE);
        prefs.edit().putInt("ixbeNiaSession", session).apply();
    }

    public static int getDrawableId(String name, Activity activity) {
        // Looks the name up among this app's drawables at runtime and returns 0 when no drawable
        // has that name.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /**
     * Written with commit, so the return value reports whether the write was stored.
     */
    public static boolean setFreshLoad(Context context, boolean isFreshLoad) {
        SharedPreferences prefs = context.getSharedPreferences("o7gw_minigames", android.content.Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFreshLoad", isFreshLoad);
            return editor.commit();
        }

        return false;
    }

    /**
     * Defaults to true until setFreshLoad has stored a value.
     */
    public static boolean isFreshLoad(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("o7gw_minigames", android.content.Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getBoolean("isFreshLoad", true);
        }
        return false;
    }

    public static void clearVideoImpressions(Context context) {
        context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * Counts live in their own preference file, keyed by package name, alongside a "ts" timestamp
     * entry; a missing package key reads as 0.
     */
    public static int getVideoImpressionCount(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences(
                "o7gw_videoimpcnt", Context.MODE_PRIVATE);
        // Clear the counts once the stored timestamp is more than a day old
        if (prefs.contains("ts")) {
            long lastImpressionTs = prefs.getLong("ts", 0);
            long diff = System.currentTimeMillis() - lastImpressionTs;
            // Example: if ts is 25 hours old, diff exceeds 86,400,000 ms and the whole file is
            // cleared, so the lookup below finds nothing and returns 0.
            if (diff > 24 * 3600 * 1000) {
                prefs.edit().clear().apply();
            }
        }
        if (prefs.contains(packageName)) {
            return prefs.getInt(packageName, 0);
        }
        return 0;
    }

    /**
     * Reads the app's default preference file, unlike the other helpers here; SoundPlayer uses it
     * for the soundEnabled toggle.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            return prefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing value.
     */
    public static long getPrefLong(Context context, String key) {

        SharedPreferences prefs = context.getSharedPreferences("o7gamewall",
                android.content.Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getLong(key, -1);
        }
        return -1;
    }

    public static boolean setPrefLong(Context context, String key, long value) {

        SharedPreferences prefs = context.getSharedPreferences("o7gamewall",
                android.content.Context.MODE_PRIVATE);
        // A null or empty key is refused with false rather than written.
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Every failure, including a package with no launch intent (addFlags then throws on null), is
     * caught and logged here. Callers such as startPromoOffer therefore see no exception even when
     * nothing opens.
     */
    public static void launchApp(Context context, String appid) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(appid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            felisLogger().info(LOG, "Failed to open app: " + appid);
        }
    }

    public static void openUri(Context context, String urlString) throws Exception {
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context start the activity; unlike launchApp, failures here
        // propagate to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPromoOffer(final GWOfferData data, final Context context, final ImpressionTracker2 impressionTracker) {
        felisLogger().info(LOG, "Starting promo offer " + data.getAppId());

        // Background priority. resolveClickUrl blocks on the network, so it must not run on the
        // caller's thread.
        final HandlerThread thread = new HandlerThread("AdvertiserWorker", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper workerLooper = thread.getLooper();
        Handler worker = new Handler(workerLooper);
        // An installed advertiser is launched directly and the unused worker thread is stopped; no
        // spinner is shown and no click URL is resolved.
        if (PackageInstallChecker.isPackageInstalled(context, data.getAppId())) {
            try {
                launchApp(context, data.getAppId());
                thread.quit();
                return;
            } catch (ActivityNotFoundException ignored) {
                felisLogger().info(LOG, "Cannot open presumably installed advertiser " + data.getAppId());
            }
        }
        // Shown before the work is posted and dismissed by the worker once it finishes, whatever
        // the outcome.
        final GWDialogSpinner spinner = new GWDialogSpinner(context);
        spinner.show();
        worker.postDelayed(new Runnable() {
            @Override
            public void run() {
                felisLogger().info(getLog(), "Starting server promo offer " + data.getAppId());
                try {
                    // With an action URL, that URL is opened, and the click URL is requested once
                    // (resolveDirectly false) but not opened. Without one, the click URL is fully
                    // resolved and the result is opened.
                    boolean resolve = true;
                    if (isNotBlank(data.getActionUrl())) {
                        try {
                            openUri(context, data.getActionUrl());
                        } catch (Exception e) {
                            felisLogger().info(getLog(), "Failed to open promo action url "
                                    + data.getActionUrl());
                        }
                        resolve = false;
                    }

                    // A null click URL makes the StringBuilder throw; the outer catch logs it, and
                    // the spinner is still dismissed.
                    StringBuilder clickUrl = new StringBuilder(data.getClickUrl());
                    String url = impressionTracker.resolveClickUrl(clickUrl.toString(), true, resolve);
                    if (resolve && isNotBlank(url)) {
                        openUri(context, url);
                    }
                } catch (Exception e) {
                    felisLogger().info(getLog(), "Error starting promo offer " + data.getId());
                }
                // These follow the catch, so they run both after success and after any Exception.
                spinner.dismiss();
                thread.quit();
            }
        }, 0);
    }

    /**
     * The game id is inserted into the address as-is, with no encoding.
     */
    public static String buildIconUrl(String gameId) {
        return String
                .format("https://cdn.ixbenia.example/gw/%s_icon.png", gameId);
    }

    /**
     * Ids that are null or empty are ignored. The stored value counts launches after the first:
     * the first call writes 0, the second writes 1, and so on.
     */
    public static void recordMiniGameLaunch(Context context, GWMiniGame miniGame) {
        if (miniGame.getAppId() == null || miniGame.getAppId().isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("o7gw_minigames_new", Context.MODE_PRIVATE);
        int previousLaunchCount = prefs.getInt(miniGame.getAppId(), -1);
        if(previousLaunchCount == -1) {
            prefs.edit().putInt(miniGame.getAppId(), 0).apply();
        }
        else {
            prefs.edit().putInt(miniGame.getAppId(), ++previousLaunchCount).apply();
        }
    }

    /**
     * Allowed only when the stored flag (true by default) holds and no billing purchase is in
     * progress.
     */
    public static boolean isNativeAdAllowed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("o7gw_nativeadallowed", Context.MODE_PRIVATE);
        return prefs.getBoolean("nativeAdAllowed", true) && !FelisBilling.INSTANCE.isPurchaseInProgress();
    }

    public static int getMaxPositions(Context context) {
        return context.getResources().getInteger(R.integer.gw_max_positions);
    }

    /**
     * Comes from a boolean resource, so it reflects the resource set chosen for the current
     * configuration rather than a runtime measurement.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getBoolean(com.ixtenix.felis.core.R.bool.is_portrait);
    }
}
