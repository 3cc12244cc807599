/*
 * Extends the base news interaction with button tracking and roll-order creative selection.
 * Selection reads the pending requests from the context's preparer. Under the NONE show policy the
 * first request is used; otherwise the request after the last shown position is used, and
 * getFirstHandler falls back to the first request when none follows. The current button is the
 * handler whose creative data matches that request, looked up through the buttons preparer.
 * Lifecycle overrides run the base handling first and act only when it succeeds, updating stored
 * counters through TalbeVioManager or forcing a button re-prepare.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRequest;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;
import logging.Loggers;

import java.util.List;

public class TalbeVioController extends NewsInteraction {
    /**
     * Sends at most one impression per creative id, as recorded by TalbeVioManager. Nothing is
     * sent without an impression URL.
     */
    public void trackButtonImpression(TalbeVioButtonHandler handler) {
        if (handler.getCreativeData().getButtonImpressionUrl() == null) {
            return;
        }

        TalbeVioManager newsManager = (TalbeVioManager) getNewsManager();

        // markButtonImpressed records and persists the id and returns false if it was already
        // recorded.
        if (newsManager.markButtonImpressed(handler)) {
            sendImpression(handler.getCreativeData().getButtonImpressionUrl());
        }
    }

    public boolean onButtonTextureFailed(NewsContext context, TalbeVioButtonHandler buttonHandler){
        Loggers.felisLogger().infoNamed(LOG, "News UI button texture loading failed handler: "+buttonHandler);
        indexOfButton(context, buttonHandler);
        // The return value tells whether this context is still the manager's current one.
        return getNewsManager().isCurrentContext(context);
    }

    public NewsCreativeRequest findNextCreative(TalbeVioContext context) {
        List<NewsCreativeRequest> creatives = context.getPreparer().getPendingHandlers();

        if (creatives.isEmpty()) {
            return null;
        }

        // Position 0 means nothing has been recorded yet, so the first pending request is next.
        if (context.getLastNextShownPosition() == 0) {
            return creatives.get(0);
        }

        for (int i = 0; i < creatives.size(); i += 1) {
            NewsCreativeRequest request = creatives.get(i);

            // Example: with pending positions 1, 2, 3 and last shown 2, the request at position 3
            // is returned. With last shown 3, the result is null. With last shown 7, which is not
            // pending, the loop finishes and the first request is returned.
            if (request.getCreativeData().getPosition() != context.getLastNextShownPosition()) {
                continue;
            }

            if (i == creatives.size() - 1) {
                // Null here means the last shown creative was the final pending one;
                // getFirstHandler turns that into the first request, so the roll wraps.
                return null;
            }

            return creatives.get(i + 1);
        }

        return creatives.get(0);
    }

    public TalbeVioButtonHandler getShowableButton(NewsContext context) {
        TalbeVioButtonHandler handler = getCurrentButton(context);
        TalbeVioContext manualContext = (TalbeVioContext) context;

        // Once the news has been opened, the current button is returned even if its image is not
        // done, and it may be null. Before any open, only a done button qualifies.
        if (manualContext.getOpenCount() > 0) {
            return handler;
        }

        if (handler != null && handler.isDone()) {
            return handler;
        }

        return null;
    }

    public TalbeVioButtonHandler getCurrentButton(NewsContext context) {
        TalbeVioContext manualContext = (TalbeVioContext) context;

        NewsCreativeRequest request = getFirstHandler(manualContext);

        if (request == null) {
            return null;
        }

        // findButton matches by reference; this works because updateGrid builds both preparers
        // from the same news data.
        return manualContext.getPreparer2().findButton((TalbeVioCreativeData) request.getCreativeData());
    }

    public int indexOfButton(NewsContext context, TalbeVioButtonHandler handler) {
        TalbeVioContext manualContext = (TalbeVioContext) context;

        // Returns -1 when the handler is not in this context's button list, which is logged as an
        // error.
        int index = manualContext.getPreparer2().getButtons().indexOf(handler);
        if(index == -1){
            Loggers.felisLogger().error(String.format("Handler %s not found in context %s",handler,context));
        }
        return index;
    }

    @Override
    public String mapUrl(String url) {
        String mappedUrl = super.mapUrl(url);

        // The extra parameter is added only when openInBrowser is set and extraParams is non-null.
        if (!openInBrowser || extraParams == null) {
            return mappedUrl;
        }

        // The separator is chosen from the url as passed in, not the mapped one
        String extraParam = (url.contains("?") ? "&" : "?") + "o=" + extraParams.toLowerCase();

        // Example: url "a?b=1" with extraParams "ABC" becomes the mapped url plus "&o=abc";
        // without a "?" the suffix is "?o=abc".
        return new StringBuilder(mappedUrl).append(extraParam).toString();
    }

    @Override
    public boolean handleCloseButton(NewsContext context) {
        boolean newsClosed = super.handleCloseButton(context);

        if (!newsClosed) {
            return false;
        }

        // After a successful close, the current button is re-prepared with force, so a finished
        // image without data gets another attempt. Passing a null listener means nobody is told
        // the result.
        TalbeVioButtonHandler b = getCurrentButton(context);

        if (b == null) {
            return newsClosed;
        }

        TalbeVioContext manualContext = (TalbeVioContext) context;

        manualContext.getPreparer2().forcePrepareButton(b, null);

        return newsClosed;
    }

    @Override
    public NewsCreativeRequest getFirstHandler(NewsContext context) {
        TalbeVioData newsData = (TalbeVioData) context.getData();

        List<NewsCreativeRequest> creatives = context.getPreparer().getPendingHandlers();

        if (creatives.isEmpty()) {
            return null;
        }

        if (newsData.getShowPolicy() == TalbeVioShowPolicy.NONE) {
            return creatives.get(0);
        }

        NewsCreativeRequest handler = findNextCreative((TalbeVioContext) context);

        if (handler == null) {
            return creatives.get(0);
        }

        return handler;
    }

    // News Lifecycle

    @Override
    public boolean handleOpen(NewsContext context) {
        boolean newsOpened = super.handleOpen(context);

        if (!newsOpened) {
            return false;
        }

        TalbeVioManager newsManager = (TalbeVioManager) getNewsManager();

        TalbeVioContext manualContext = (TalbeVioContext) context;

        // Each successful open raises the count by one and persists it; saveOpenCount rejects
        // negative values and skips writing an unchanged value.
        newsManager.saveOpenCount(manualContext, manualContext.getOpenCount() + 1);

        return newsOpened;
    }

    @Override
    public boolean handleShown(NewsContext context, NewsCreativeRequest handler) {
        boolean newsShown = super.handleShown(context, handler);

        if (!newsShown) {
            return false;
        }

        TalbeVioData newsData = (TalbeVioData) context.getData();

        if (newsData.getShowPolicy() == TalbeVioShowPolicy.NONE) {
            return newsShown;
        }

        TalbeVioContext manualContext = (TalbeVioContext) context;

        NewsCreativeRequest nextHandler = findNextCreative((TalbeVioContext) context);

        // The position is saved only when the shown request is the one roll order expects next, or
        // when findNextCreative returns null after the final position, which covers the wrap to
        // the first. Showing any other request leaves the stored position unchanged.
        if (nextHandler != handler && nextHandler != null) {
            return newsShown;
        }

        TalbeVioManager newsManager = (TalbeVioManager) getNewsManager();

        // The stored value is the creative's position field, not its index in the pending list.
        int lastPos = handler.getCreativeData().getPosition();

        newsManager.saveLastNextShownPosition(manualContext, lastPos);

        return newsShown;
    }

    // Other API

    public void handleButtonClick(TalbeVioButtonHandler handler) {
        // Without a click URL, no click is sent.
        if (handler.getCreativeData().getButtonClickUrl() == null) {
            return;
        }

        sendClick(handler.getCreativeData().getButtonClickUrl());
    }
}
