/*
 * Handles what the user does with a news context: showing it, a creative being shown, and clicking
 * a creative. Each handler asks the manager whether the context is still current, reports the
 * event to the NewsEventReporter and returns that flag. Tracking requests go out asynchronously
 * through sendRequest on the default executor. Creative preparation is handed to the context's
 * preparer on the network executor. The clicked and flags fields carry state between calls.
 * setManager and setListener must be called before any handle method, because those methods
 * dereference both fields.
 */
package com.ixtenix.promo.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import app.locator.TimestampFormats;
import app.promo.creative.PromoCreativeData;
import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.CoroutineExecutors;

public abstract class NewsInteraction {
    public static final Logger3 log = NameRegistry.interned("NewsInteraction");
    public boolean clicked;
    public boolean enabled;
    public int flags;
    public NewsEventReporter listener;
    public NewsManager manager;
    public String source;
    /**
     * Milliseconds, used by sendRequest as both the read timeout and the connect timeout.
     */
    public int timeout = 30000;

    /**
     * Static accessor so the anonymous Runnable in sendRequest can read the timeout of its
     * enclosing instance.
     */
    public static int getTimeout(NewsInteraction interaction) {
        return interaction.timeout;
    }

    public void setListener(NewsEventReporter listener) {
        this.listener = listener;
    }

    public NewsManager getManager() {
        return this.manager;
    }

    public void setManager(NewsManager manager) {
        this.manager = manager;
    }

    /**
     * Takes the first entry of a freshly built pending list, so it throws
     * IndexOutOfBoundsException when no handler is pending.
     */
    public NewsCreativeRef getHandler(NewsContext newsContext) {
        return newsContext.getPreparer().getPendingHandlers().get(0);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Sends the impression only once per creative position, tracked as bits in flags.
    public boolean sendImpressionOnce(PromoCreativeData promoCreativeData, String suffix) {
        // Without an impression URL nothing is sent and the bit stays clear, so a later call can
        // still send once the URL is present.
        if (!org.springframework.util.StringUtils.hasText(promoCreativeData.getImpressionUrl())) {
            return false;
        }
        // Position 3 gives mask 8 (binary 1000). Java keeps only the low five bits of an int shift
        // count, so position 32 maps back onto bit 0.
        int mask = 1 << promoCreativeData.getPosition();
        if ((this.flags & mask) == mask) {
            return false;
        }
        sendImpression(promoCreativeData.getImpressionUrl() + suffix);
        // The bit is set only after the request is dispatched, so a second call for the same
        // position returns false.
        this.flags |= mask;
        return true;
    }

    public boolean handleShow(NewsContext newsContext) {
        TimestampFormats.INSTANCE.logger().getClass();
        boolean isCurrent = this.manager.isCurrent(newsContext);
        this.clicked = false;
        // Clearing every bit lets impressions fire again the next time the context is shown.
        this.flags = 0;
        this.listener.reportNewsEvent(newsContext, isCurrent);
        return isCurrent;
    }

    public boolean handleShown(final NewsContext newsContext) {
        TimestampFormats.INSTANCE.logger().getClass();
        boolean isCurrent = this.manager.isCurrent(newsContext);
        this.clicked = false;
        this.flags = 0;
        this.listener.reportNewsAction(newsContext, isCurrent);
        // refresh re-runs the precache decision with opened set to true, which can start loads
        // that the strategy holds back until the view opens.
        CoroutineExecutors.getNetworkExecutor().execute(new Runnable() {
            public void run() {
                newsContext.getPreparer().refresh();
            }
        });
        return isCurrent;
    }

    public boolean handleShowWithHandler(final NewsContext newsContext, final NewsCreativeRef newsCreativeRef) {
        TimestampFormats.INSTANCE.logger().getClass();
        indexOfHandler(newsContext, newsCreativeRef);
        boolean isCurrent = this.manager.isCurrent(newsContext);
        this.clicked = false;
        this.listener.reportCreativeLoad(newsContext, newsCreativeRef, isCurrent);
        CoroutineExecutors.getNetworkExecutor().execute(new Runnable() {
            public void run() {
                // prepareNow forces the load, so it is not limited by the concurrent prepare
                // limit.
                newsContext.getPreparer().prepareNow(newsCreativeRef);
            }
        });
        // The impression is tagged "&cT=video" only when a video file exists and reports ready;
        // every other case is tagged "&cT=static".
        sendImpressionOnce(newsCreativeRef.getData(), (newsCreativeRef.getVideoFile() == null || !newsCreativeRef.getVideoFile().isReady()) ? "&cT=static" : "&cT=video");
        return isCurrent;
    }

    public boolean handleClick(NewsContext newsContext, NewsCreativeRef newsCreativeRef, Context context, boolean shouldOpen) {
        TimestampFormats.INSTANCE.logger().getClass();
        String advertisedAppId = newsCreativeRef.getCreativeData().getAdvertisedAppId();
        FelisLocator.getInstallDetector().detectAppInstall(advertisedAppId);
        indexOfHandler(newsContext, newsCreativeRef);
        boolean isCurrent = this.manager.isCurrent(newsContext);
        // The close-on-click setting from the context data becomes the value that isClicked later
        // returns.
        this.clicked = newsContext.getData().isShouldCloseOnClick();
        this.listener.reportCreativeEvent(newsContext, newsCreativeRef, isCurrent);
        String suffix = (newsCreativeRef.getVideoFile() == null || !newsCreativeRef.getVideoFile().isReady()) ? "&cT=static" : "&cT=video";
        // The click URL gets the same static or video suffix that the impression used.
        String clickUrl = newsCreativeRef.getData().getClickUrl() + suffix;
        String actionUrl = newsCreativeRef.getData().getActionUrl();
        // With shouldOpen set, a usable actionUrl is tracked in the background and then opened.
        // Otherwise the tracking URL itself is opened and no separate click request is sent.
        // Without shouldOpen, the click is only tracked.
        if (shouldOpen) {
            if (org.springframework.util.StringUtils.hasText(actionUrl)) {
                sendClick(clickUrl);
                openUrl(actionUrl, context);
            } else {
                openUrl(clickUrl, context);
            }
        } else {
            sendClick(clickUrl);
        }
        return isCurrent;
    }

    /**
     * The result depends only on whether the manager still treats the context as current.
     */
    public boolean isCurrent(NewsContext newsContext, NewsCreativeRef newsCreativeRef, boolean fitCenter) {
        TimestampFormats.INSTANCE.logger().getClass();
        indexOfHandler(newsContext, newsCreativeRef);
        return this.manager.isCurrent(newsContext);
    }

    public boolean isClicked(NewsContext newsContext) {
        TimestampFormats.INSTANCE.logger().getClass();
        return this.clicked;
    }

    public void sendImpression(String url) {
        TimestampFormats.INSTANCE.logger().getClass();
        sendRequest(url, "Error in impression response");
    }

    public void sendClick(String url) {
        TimestampFormats.INSTANCE.logger().getClass();
        sendRequest(url, "Error in click response");
    }

    public int indexOfHandler(NewsContext newsContext, NewsCreativeRef newsCreativeRef) {
        int indexOf = newsContext.getPreparer().getPendingHandlers().indexOf(newsCreativeRef);
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        String.format("Handler %s not found in context %s", new Object[]{newsCreativeRef, newsContext});
        logger.getClass();
        return indexOf;
    }

    /**
     * Identity mapping that sendRequest applies before it opens the connection; a subclass can
     * override it to rewrite tracking URLs.
     */
    public String resolveUrl(String url) {
        return url;
    }

    public void openUrl(String url, Context context) {
        TimestampFormats.INSTANCE.logger().getClass();
        // Any exception from parsing the URL or starting the activity is swallowed, so if no app
        // can handle the URL the open does nothing.
        Intent intent = new Intent("android.intent.action.VIEW");
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Fire-and-forget on the default executor. No result reaches the caller, and errorMessage is
     * not used inside the request.
     */
    public void sendRequest(final String url, final String errorMessage) {
        CoroutineExecutors.getDefaultExecutor().execute(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(NewsInteraction.this.resolveUrl(url)).openConnection();
                    connection.setReadTimeout(getTimeout(NewsInteraction.this));
                    connection.setConnectTimeout(getTimeout(NewsInteraction.this));
                    // Sends an empty User-Agent header on every tracking request.
                    connection.setRequestProperty("USER-AGENT", "");
                    // Only codes above 400 have their error body read, so a 404 is read but a 400
                    // is not.
                    if (connection.getResponseCode() > 400) {
                        InputStream errorStream = connection.getErrorStream();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        org.springframework.util.StreamUtils.copy(errorStream, stream);
                        if (!new String(stream.toByteArray()).isEmpty()) {
                            TimestampFormats.INSTANCE.logger().getClass();
                        }
                    }
                } catch (Exception e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    TimestampFormats.INSTANCE.logger().getClass();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
