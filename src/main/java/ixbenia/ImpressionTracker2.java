/*
 * Sends ad impressions and resolves click-through redirects over HTTP. queueImpression picks one
 * of two paths. An offer with no tracking URL but its own impression URL is pinged alone on a
 * background executor. Offers that come with a tracking URL are batched in pendingImpressions and
 * posted together by flushImpressions. Both paths end in sendImpressions, which uses the
 * component's Retrofit to ping a URL or post GWImpression records. resolveClickUrl does not touch
 * the queue; it follows Location headers by hand and stops at store links, apk files or the first
 * non-redirect response.
 */
package ixbenia;

import static logging.Loggers.felisLogger;

import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.utils.GWImpression;

import app.di2.FelisComponent2;
import logging.facade.Named;
import logging.facade.NamedRegistry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ImpressionTracker2 {
    public static final Named LOG = NamedRegistry.INSTANCE.intern("BackendCommunication");

    /**
     * Shared by callers of queueImpression and the executor running flushImpressions; every access
     * locks on the list itself. The capacity of 20 is only a sizing hint.
     */
    public List<GWOfferData> pendingImpressions = new ArrayList<>(20);

    public final void trackImpression(GWOfferData playEntry) {
        String impUrl = playEntry.getImpUrl();
        sendImpressions(impUrl, null);
    }

    public final void flushImpressions(String trackingUrl) {
        List<GWOfferData> gwOfferData;
        synchronized (pendingImpressions) {
            // Copy and clear under the lock, then upload outside it, so queueImpression never
            // waits on the network and items added meanwhile start a new batch.
            gwOfferData = new ArrayList<>(pendingImpressions);
            pendingImpressions.clear();
        }
        if (gwOfferData.size() > 0) {
            List<GWImpression> impressionData = new ArrayList<>();
            for (GWOfferData off : gwOfferData) {
                impressionData.add(new GWImpression(off.getSignature(), off.getPayload(),
                        off.getId(), off.getRowIdx(), off.getColIdx()));
            }
            sendImpressions(trackingUrl, impressionData);
        }
    }

    public void queueImpression(String trackingUrl, GWOfferData data) {
        // A blank tracking URL with an offer-level impression URL sends that one offer as a plain
        // ping, bypassing the batch.
        if ((trackingUrl == null || trackingUrl.length() == 0) && data.getImpUrl() != null) {
            CoroutineExecutors.getDefaultExecutor().execute(() -> trackImpression(data));
        } else {
            // Neither URL is usable, so the impression is dropped.
            if (trackingUrl == null || trackingUrl.isEmpty()) {
                return;
            }

            boolean pendingShouldFlush = false;
            synchronized (pendingImpressions) {
                // Only the add that finds the list empty schedules a flush. Example: A schedules
                // it, and B and C, added before the flush copies the list, go out in the same
                // POST. The batch goes to the trackingUrl of the call that scheduled it, even if B
                // or C passed a different one. An add after the copy sees an empty list again and
                // schedules its own flush.
                if (pendingImpressions.size() == 0) {
                    pendingShouldFlush = true;
                }
                pendingImpressions.add(data);
            }
            if (pendingShouldFlush) {
                CoroutineExecutors.getDefaultExecutor().execute(() -> flushImpressions(trackingUrl));
            }
        }
    }

    /**
     * Used as both the connect and the read timeout on every hop, in milliseconds.
     */
    private static final int IMPRESSION_CONNECT_TIMEOUT = 30000;

    /**
     * Resolves click URL by getting rid of redirect URLs.
     *
     */
    public String resolveClickUrl(String firstUrl, boolean disableAppRedirect, boolean resolveDirectly) throws IOException {
        URL url = null;
        String nextUrlString = firstUrl;
        // At most five requests are made; if every hop redirects, the loop ends and the last
        // Location is returned, resolved but never requested.
        int redirectLimit = 5;
        for (int i = 0; i < redirectLimit; i++) {
            // Resolving against the previous URL makes relative Location headers work. On the
            // first pass url is null, so firstUrl must be absolute or MalformedURLException is
            // thrown.
            url = new URL(url, nextUrlString);
            // With resolveDirectly false only the first hop is requested: the second pass returns
            // the URL taken from its Location header without connecting.
            if (i > 0 && resolveDirectly == false) {
                felisLogger().info(LOG, String.format("Resolved our click uro to: '%s'", url));
                return url.toString();
            }
            HttpURLConnection connection = null;

            URLConnection uCon = url.openConnection();
            if (uCon instanceof HttpURLConnection) {
                connection = (HttpURLConnection) uCon;
            } else {
                // Non-HTTP(S) schemes are rejected before any request is made.
                throw new MalformedURLException("Url is not http: "+ nextUrlString);
            }

            connection.setConnectTimeout(IMPRESSION_CONNECT_TIMEOUT);
            connection.setReadTimeout(IMPRESSION_CONNECT_TIMEOUT);
            // Redirects are followed manually so each Location can be checked for store links and
            // the stop marker before it is requested.
            connection.setInstanceFollowRedirects(false);
            try {
                felisLogger().info(LOG, String.format("Connecting to '%s'...", nextUrlString));
                int responseCode = 0;

                try {
                    connection.connect();
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    // For an "Unknown protocol" error the code is read again, and a second failure
                    // propagates after the finally disconnects. Any other I/O error leaves the
                    // code at 0, which the checks below treat as a non-redirect.
                    if (e.getMessage() != null && e.getMessage().startsWith("Unknown protocol")) {
                        responseCode = connection.getResponseCode();
                    } else {
                        felisLogger().debug("New Exception");
                        responseCode = 0;
                    }
                }

                // A 4xx or 5xx code is only logged; the Location header is still examined.
                if (!(responseCode < 400)) {
                    felisLogger().debug("New Exception");
                }

                String location = connection.getHeaderField("Location");
                felisLogger().info(LOG, "Next URL: " + location);

                // Without a Location header nextUrlString keeps the URL just requested, so the
                // checks below test that URL.
                if (!IxbeNiaUtils.isNotBlank(location)) {
                    felisLogger().info(LOG, String.format("No more redirection. Last URL: '%s'", nextUrlString));
                } else {
                    nextUrlString = location.trim();
                }

                // A URL containing this marker aborts resolution with an IOException;
                // startPromoOffer catches it and logs it.
                if (nextUrlString.contains("bee7stopdeeplinking")) {
                    throw new IOException("Redirecting canceled");
                }

                // Store links are returned exactly as received, not resolved against url; if a
                // link fails to parse, only this check is skipped.
                try {
                    if (nextUrlString.startsWith("market://") ||
                            "play.google.com".equals(new URL(url, nextUrlString).getHost())) {
                        felisLogger().info(LOG, String.format("Got known redirect URL: '%s'", nextUrlString));
                        return nextUrlString;
                    }
                } catch(Exception ignored) { }

                try {
                    if (nextUrlString.startsWith("amzn://") ||
                            "www.amazon.com".equals(new URL(url, nextUrlString).getHost())) {
                        felisLogger().info(LOG, String.format("Got known redirect URL: '%s'", nextUrlString));
                        return nextUrlString;
                    }
                } catch(Exception ignored) {
                }

                // Any code of 300 or above, including 4xx and 5xx, moves on to the next hop. That
                // hop uses the Location if one was given, or requests the same URL again if not.
                if (responseCode >= 300) {
                    continue;
                }

                // Only reached for codes below 300, including the 0 left by a failed connect.
                if (disableAppRedirect && nextUrlString.endsWith(".apk")) {
                    felisLogger().info(LOG, String.format("Got known apk URL: '%s'", nextUrlString));
                    return new URL(url, nextUrlString).toString();
                }

                // If we got here then there's no more redirection
                felisLogger().info(LOG, String.format("No more redirection for URL: '%s'", nextUrlString));
                String getUrlResult;
                try {
                    getUrlResult = new URL(url, nextUrlString).toString();
                } catch (MalformedURLException ex) {
                    throw ex;
                }

                return getUrlResult;

            } finally {
                connection.disconnect();
            }
        }
        felisLogger().info(
                LOG, String.format("Max redirects '%s' reached. Last URL: '%s'", redirectLimit, nextUrlString)
        );

        // Example: five 302 responses in a row use up the limit, and the fifth Location is
        // returned without being requested.
        return new URL(url, nextUrlString).toString();
    }

    public void sendImpressions(String impressionsUrl, List<GWImpression> impressions) {
        felisLogger().info(LOG, "Sending impressions to " + impressionsUrl);

        try {
            ImpressionApi impressionApi = FelisComponent2.Companion.instanceOrThrow().getRetrofit().create(ImpressionApi.class);
            Response<?> response;
            // A null list means a plain ping of the URL; a non-null list, even an empty one, is
            // posted as the body.
            if (impressions == null) {
                response = impressionApi.pingImpressionUrl(impressionsUrl).execute();
            } else {
                response = impressionApi.postImpressions(impressionsUrl, impressions).execute();
            }
            felisLogger().info(LOG, "Impressions sending response code " + response.code());

        } catch (IOException e) {
            // Network failures are logged and swallowed, and nothing here retries or requeues the
            // impressions.
            felisLogger().error(LOG, "Error sending impressions", e);
        }
    }

}
