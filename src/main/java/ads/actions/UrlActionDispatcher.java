/*
 * Routes a URL string to the first performer in a fixed, ordered list that accepts the parsed Uri
 * and finishes without throwing UriActionFailedException. When the winning performer reports
 * success, it fires the impression tracking URLs. The dispatcher passes itself to each performer
 * both as the dispatcher and as the ActionSuccessListener. A performer signals success by calling
 * markSucceeded, which sets the shared actionSucceeded flag that dispatchUrl reads right after
 * perform returns.
 */
package ads.actions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.error.UriActionFailedException;

import java.util.ArrayList;
import java.util.List;

import ads.mraid.TrackingUrlFirer;
import app.navidad.NavidadSource;
import performers.FallbackActionPerformer;
import performers.PrimaryActionPerformer;
import performers.SecondaryActionPerformer;
import performers.TertiaryActionPerformer;

public class UrlActionDispatcher implements ActionSuccessListener {

    /**
     * Order sets priority: dispatchUrl walks this list from the start, so the fallback performer
     * is tried only when the three before it decline the Uri or throw.
     */
    public final List<UrlActionPerformer> handlers;

    public boolean actionSucceeded = false;

    public UrlActionDispatcher() {
        handlers = new ArrayList<>();
        handlers.add(new PrimaryActionPerformer());
        handlers.add(new SecondaryActionPerformer());
        handlers.add(new TertiaryActionPerformer());
        handlers.add(new FallbackActionPerformer());
    }

    /**
     * Same as dispatchUrl with a null impression list.
     */
    public boolean handleUrl(String url, Context context) {
        return dispatchUrl(url, context, null);
    }

    // Tries each performer that can handle the uri in order, stopping at the first one that does not fail.
    public boolean dispatchUrl(String url, Context context, List<String> impressionUrls) {
        // Null or empty input returns false before any performer is consulted.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean handled = false;
        Uri uri = Uri.parse(url);

        UrlActionPerformer failedActionPerformer = null;

        for (UrlActionPerformer actionPerformer : handlers) {
            if (!actionPerformer.canHandle(uri)) {
                continue;
            }

            try {
                actionPerformer.perform(context, uri, this, this);
                // The flag is set only through markSucceeded; a performer that returns normally
                // without calling it still ends the loop as handled, just without tracking.
                if (actionSucceeded) {
                    NavidadSource.getNavidad().debug("Action succeeded.");

                    // The context is cast to Activity. A non-Activity context skips
                    // the tracking URLs.
                    if (context instanceof Activity) {
                        TrackingUrlFirer trackingUrlFirer = new TrackingUrlFirer((Activity) context);
                        trackingUrlFirer.fireTrackingUrls(impressionUrls);
                    }
                }
            } catch (UriActionFailedException ex) {
                NavidadSource.getNavidad().errorWithCause(ex.getMessage(), ex);
                failedActionPerformer = actionPerformer;
                // Clearing the flag keeps a failed attempt from counting as success for the next
                // performer in the list.
                resetSucceeded();
                continue;
            }

            handled = true;
            break;
        }

        if (failedActionPerformer != null) {
            NavidadSource.getNavidad().traceFormatted("lastFailedActionPerformer = {}", failedActionPerformer.getClass().getSimpleName());
        }
        NavidadSource.getNavidad().traceFormatted("urlHandled = {}", handled);

        return handled;
    }

    @Override
    public void markSucceeded() {
        actionSucceeded = true;
    }

    public void resetSucceeded() {
        actionSucceeded = false;
    }
}
