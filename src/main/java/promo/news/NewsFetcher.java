/*
 * Fetches and prepares a single news promo. handleResponse stores the promo URL from the config,
 * and requestNews either reports a ready item or starts a fetch. startFetch runs the Retrofit call
 * on a background executor, and FetchCallback passes the response text to parseNewsResponse.
 * parseNewsResponse wraps the first parsed entry in a PromoNewsItem with a NewsPreparer, marks it
 * not ready and loads it in the background. prepareCreatives then reports available or close and
 * clears the fetching flag. handleResponse must supply a URL, and setParser must be called, before
 * fetching works.
 */
package promo.news;

import app.di2.FelisComponent2;
import app.locator.TimestampFormats;
import app.logging2.Logger3;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.NewsPluginHolder;
import com.ixtenix.promo.news.NewsPreparer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewsFetcher extends NewsManager {

    /**
     * Base URL from the config; null or empty makes startFetch notify close instead of fetching.
     */
    public String promoUrl;
    /**
     * Set when a fetch starts and cleared in prepareCreatives; together with lastFetchTime it
     * drops repeated requests.
     */
    public boolean fetching;
    /**
     * Wall-clock milliseconds at which the last fetch started.
     */
    public long lastFetchTime;

    /**
     * Must be set through setParser before a response arrives, because parseNewsResponse calls it
     * without a null check.
     */
    public NewsItemParser parser;
    /**
     * The last parsed item, replaced by each response.
     */
    public NewsModel news;

    public static Logger3 getLogger() {
        return NewsManager.LOG;
    }

    @Override
    public void handleResponse(JSONObject jsonObject, Date timestamp, boolean forced) {
        TimestampFormats.INSTANCE.logger().getClass();
        // A missing "pc" object leaves the previous promoUrl in place.
        JSONObject config = jsonObject.optJSONObject("pc");

        if (config != null)
            promoUrl = readPromoId(config);
    }

    /**
     * Parameters are appended with '&', so promoUrl must already contain a query, e.g. "x?a=1"
     * becomes "x?a=1&uid=…"; values are appended as returned, without URL encoding.
     */
    public static String buildRequestUrl(String promoUrl) {
        EnvironmentInfo environmentInfo = FelisLocator.getEnvironmentInfo();
        return new StringBuilder(promoUrl)
                .append("&uid=").append(environmentInfo.getUid())
                .append("&platform=").append(environmentInfo.getPlatform())
                .append("&appId=").append(environmentInfo.getAppId())
                .append("&v=").append(environmentInfo.getAppVersion())
                .append("&lv=").append(FelisLocator.getEnvironmentInfo().getLibraryVersion())
                .append("&rts=0")
                .append("&plv=").append(FelisLocator.getEnvironmentInfo().getLibraryVersion())
                .append("&f=iC")
                .toString();
    }

    public void requestNews() {
        TimestampFormats.INSTANCE.logger().getClass();
        // A ready item is reported at once, without fetching again.
        if (isReady()) {
            NewsPluginHolder.notifyAvailable();
        } else {
            // Skip while a fetch started within the last hour is still pending
            if (!fetching || lastFetchTime <= System.currentTimeMillis() - 3600000) {
                // Example: if a fetch flagged at time t is still pending, a request at t + 30
                // minutes is skipped, while one at t + 61 minutes starts anew (3,600,000 ms is one
                // hour).
                fetching = true;
                lastFetchTime = System.currentTimeMillis();
                startFetch();
            }
        }
    }

    @Override
    public void prepareCreatives(NewsContext current) {
        // Once the base class has prepared the creatives, it reports the outcome to the plugin
        // holder and clears fetching, so the next requestNews may start a fetch.
        super.prepareCreatives(current);
        if (isReady()) {
            NewsPluginHolder.notifyAvailable();
        } else {
            NewsPluginHolder.notifyClose();
        }
        fetching = false;
    }

    public void setParser(NewsItemParser parser) {
        this.parser = parser;
    }

    public String readPromoId(JSONObject jsonObject) {
        TimestampFormats.INSTANCE.logger().getClass();
        // A missing key yields an empty string, which startFetch rejects just as it rejects null.
        return jsonObject.optString("pIU");
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks; the stream is not closed here, since
     * FetchCallback closes the body.
     */
    public byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int bytesRead;
        while ((bytesRead = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, bytesRead);
        }
        return buffer.toByteArray();
    }

    public void startFetch() {
        if (promoUrl == null || promoUrl.isEmpty()) {
            TimestampFormats.INSTANCE.logger().getClass();
            NewsPluginHolder.notifyClose();
            return;
        }

        // Creating the service and enqueuing the call run on the default executor rather than the
        // caller's thread.
        CoroutineExecutors.getDefaultExecutor().execute(() -> {
            enqueueRequest();
        });
    }

    public final void enqueueRequest() {
        // Creates the service from the app component's Retrofit instance on every fetch.
        NewsApi service = FelisComponent2.Companion.instanceOrThrow().getRetrofit().create(NewsApi.class);
        Call<ResponseBody> call = service.fetchNews(buildRequestUrl(promoUrl));
        call.enqueue(new FetchCallback(this));
    }

    /**
     * Only the first element of the "iC" array is used. A missing array, a null parse result or
     * malformed JSON notifies close instead.
     */
    public final void parseNewsResponse(String resp) {
        try {
            TimestampFormats.INSTANCE.logger().getClass();
            JSONObject jsonObject = new JSONObject(resp);
            JSONArray promoJson = jsonObject.optJSONArray("iC");

            if (promoJson != null) {
                JSONObject news = promoJson.optJSONObject(0);
                this.news = (NewsModel) parser.parse(news);

                if (this.news != null) {
                    // The preparer takes this manager's listener, cache and path before building
                    // handlers, so the handlers exist before the item becomes current.
                    NewsPreparer preparer = new NewsPreparer();
                    preparer.setData(this.news);
                    preparer.setListener(getListener());
                    preparer.setCache(getCache());
                    preparer.setSource(getPath());
                    preparer.buildHandlers();
                    setCurrent(new PromoNewsItem(this.news, preparer));
                    // The new item starts not ready until loadInBackground has processed it.
                    setReady(getCurrent(), false);
                    loadInBackground(getCurrent());
                } else {
                    NewsPluginHolder.notifyClose();
                }
            } else {
                NewsPluginHolder.notifyClose();
            }
        } catch (JSONException e) {
            TimestampFormats.INSTANCE.logger().getClass();
            NewsPluginHolder.notifyClose();
        }
    }

    /**
     * Static bridge that FetchCallback uses to hand over the response text.
     */
    public static void parseResponseBody(NewsFetcher newsFetcher, String s) {
        newsFetcher.parseNewsResponse(s);
    }

}
