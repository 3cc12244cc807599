/*
 * Decides and carries out what happens when a user clicks an ad. It covers whether a click should
 * open the detail page, what text the ad button shows, and how click tracking is sent. On a click,
 * handleClick first records the click through the ad's tracker or its monitor URLs. It then
 * optionally reports a user_click event with standard parameters. Finally it opens the detail
 * page, launches an installed app, or passes an action to the InteractionController chosen from
 * its current state.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

import java.util.HashMap;

public final class AdInteractionUtils {

    /**
     * Returns false only when the ad has a button with interaction type 1, its app is not known to
     * be installed, a controller is given, and that controller's state is not 4. For example, a
     * type-1 ad for an uninstalled app with a controller in state 3 returns false; the same ad
     * with no controller returns true.
     */
    public static boolean shouldOpenDetailPage(@NonNull Context context,
                                               @Nullable InteractionController controller,
                                               @Nullable AdInfo adInfo) {
        if (adInfo == null) return true;

        InteractionInfo info = adInfo.btnInteractionInfo;
        if (info == null) return true;

        // Interaction type 1 is the only type treated as a download button, matching
        // isDownloadButton.
        if (info.interactionType != 1) return true;

        AppInfo app = adInfo.appInfo;
        if (app != null && app.packageName != null) {
            if (AppInstallChecker.isInstalled(context, app.packageName)) {
                return true;
            }
        }

        if (controller != null) {
            return controller.getState() == 4;
        }

        return true;
    }

    /**
     * True only for a non-null ad whose button interaction type is 1; a missing ad or missing
     * button info gives false.
     */
    public static boolean isDownloadButton(@Nullable AdInfo adInfo) {
        if (adInfo == null) return false;
        InteractionInfo info = adInfo.btnInteractionInfo;
        return info != null && info.interactionType == 1;
    }

    @NonNull
    public static String getButtonText(@Nullable AdInfo adInfo, boolean shakeInteraction) {
        // The first part depends on whether the interaction is a shake, and the second on whether
        // the ad is a download button. Both parts are joined with no separator.
        String firstLine = shakeInteraction ? "\u6447\u4e00\u6447" : "\u70b9\u51fb";
        String secondLine = isDownloadButton(adInfo) ? "\u7acb\u5373\u4e0b\u8f7d" : "\u67e5\u770b\u8be6\u60c5";
        return firstLine + secondLine;
    }

    public static void handleClick(@NonNull Activity activity,
                                   @NonNull AdInfo adInfo,
                                   @Nullable InteractionController controller,
                                   int clickSource,
                                   boolean shouldTrackClick,
                                   boolean shakeInteraction,
                                   @Nullable TrackingListener trackingListener) {
        // Tracking runs before any navigation, so a click is reported even when handling later
        // returns early.
        if (shouldTrackClick) {
            if (adInfo != null) {
                // An ad with its own tracker object records the click there. Otherwise the click
                // is sent through the shared TrackerManager, using monitor URLs built for this
                // click source.
                if (adInfo.tapADTrackerObject != null) {
                    adInfo.tapADTrackerObject.trackClick(clickSource);
                } else {
                    TrackerManager.Holder.INSTANCE.sendClickEventUrl(
                            ClickUrlBuilder.build(clickSource, adInfo.clickMonitorUrls),
                            null,
                            adInfo.getClickMonitorHeaderListWrapper());
                }
            }

            if (trackingListener != null && adInfo.trackBackData != null) {
                try {
                    HashMap<String, Object> standardParams = new HashMap<>();
                    // Click sources 0, 1 and 2 map to named areas; every other value is reported
                    // as the content area.
                    standardParams.put("click_area",
                            clickSource == 0 ? "button"
                                    : clickSource == 1 ? "hot_zone"
                                    : clickSource == 2 ? "shake_trigger"
                                    : "content_area");

                    standardParams.put("click_type", "interaction");

                    standardParams.put("source_type", clickSource);

                    // Ad parameters are merged after the fixed keys, and controller parameters
                    // after those, so a later map can overwrite click_area, click_type or
                    // source_type.
                    standardParams.putAll(TrackParamsBuilder.build(adInfo));
                    if (controller != null) {
                        standardParams.putAll(TrackParamsBuilder.build(controller));
                    }

                    // A default is set only when neither merged map supplied the key: any source
                    // other than the button (0) counts as a supplementary click.
                    if (!standardParams.containsKey("is_click_supplement")) {
                        standardParams.put("is_click_supplement", clickSource != 0);
                    }

                    EventTracker.getInstance().track(
                            adInfo.trackBackData.payload,
                            adInfo.trackId,
                            trackingListener,
                            standardParams);

                } catch (Exception e) {
                    TapADLogger.e("AdInteractionUtils: Error tracking standard user_click", e);
                }
            }
        }

        // Without button info there is no download flow, so the detail page is opened directly.
        if (adInfo.btnInteractionInfo == null) {
            AdDetailOpener.open(activity, false, adInfo, controller);
            return;
        }

        // A plain tap on a non-download ad opens the detail page. Shakes and download buttons
        // continue to the app or download handling below.
        if (!shakeInteraction && !isDownloadButton(adInfo)) {
            AdDetailOpener.open(activity, false, adInfo, controller);
            return;
        }

        // With no controller, state 1 is assumed, but that branch is never reached because a null
        // controller returns earlier.
        int action = controller != null
                ? controller.getState()
                : 1;

        // An already-installed app is launched instead of being downloaded again, whatever the
        // controller state.
        if (adInfo.appInfo != null && AppInstallChecker.isInstalled(activity, adInfo.appInfo.packageName)) {
            AppInstallChecker.launchApp(activity, adInfo.appInfo.packageName);
            return;
        }

        if (controller == null) {
            AdDetailOpener.open(activity, false, adInfo, null);
            return;
        }

        // Pick the action from the controller's current state
        if (action == 1 || action == 5) {
            controller.perform(new InteractionController.StartAction(adInfo));
        } else if (action == 2) {
            // In state 2 the click is ignored and no action is performed.
            return;
        } else if (action == 3) {
            controller.perform(new InteractionController.ResumeAction());
        } else if (LandingPageDecider.shouldOpen(activity, adInfo)) {
            controller.perform(new InteractionController.LandingPageAction(adInfo));
        } else {
            controller.perform(new InteractionController.DefaultAction(adInfo));
        }
    }
}
