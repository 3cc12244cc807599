/*
 * Sends the impression links carried by an RtbContext through an RtbFetcher and logs how each
 * request ends. trackImpressions stops early, with a debug log, when the context or its link list
 * is missing. Otherwise it hands the links, the context, a logging-only TaskCallback and the
 * stored TaskExecutor to the fetcher in one call. Nothing is reported back to the caller; every
 * outcome is only logged.
 */
package ads.rtb.render;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.core.common.TaskCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskParams;

import java.util.List;

import m8.Logger2;

import okhttp3.Response;

public class RtbImpressionTracker {
    public final RtbFetcher fetcher;
    /**
     * Executor passed on unchanged to the fetcher with each batch of links.
     */
    public final TaskExecutor listener;

    public RtbImpressionTracker(RtbFetcher fetcher, TaskExecutor listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public void trackImpressions(@Nullable RtbContext rtbContext) {
        if (rtbContext == null) {
            Logger2.getInstance().debug("RtbContext does not exist.");
            return;
        }

        // The list from getRendererIds is what gets sent as impression links; a null list and an
        // empty list both end the call without contacting the fetcher.
        List<String> impressionLinks = rtbContext.getRendererIds();
        if (impressionLinks == null || impressionLinks.isEmpty()) {
            Logger2.getInstance().debug("Impression links do not exists.");
            return;
        }

        // Each callback reads the request URL from the task params under "key_url"; if that entry
        // is absent, the log shows null instead of failing.
        TaskCallback<Response> impressionTaskCallback =
                new TaskCallback<Response>() {
                    @Override
                    public void onError(Throwable t, TaskParams params) {
                        String url = (String) params.get("key_url");
                        Logger2.getInstance()
                                .traceFormatted("Impression call failed with message: {}, url: {}", t.getMessage(), url);
                    }

                    @Override
                    public void onStarted(TaskParams params) {
                        String url = (String) params.get("key_url");
                        Logger2.getInstance().traceFormatted("Impression call timeout out, url: {}", url);
                    }

                    @Override
                    public void onComplete(Response r, TaskParams params) {
                        String url = (String) params.get("key_url");
                        Logger2.getInstance()
                                .traceFormatted("Impression call completed: successful={}({}), url: {}", r.isSuccessful(), r.code(), url);
                    }
                };

        // A single call covers the whole list; how the individual requests are dispatched is left
        // to the fetcher.
        fetcher.sendImpressionLinks(impressionLinks, rtbContext, impressionTaskCallback, listener);
    }
}
