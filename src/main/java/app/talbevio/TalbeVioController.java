/*
 * Chooses the creative and button to show for a news context, and records shows, clicks and
 * impressions. getHandler picks from the preparer's pending creatives: the first one when the show
 * policy is NONE, otherwise the one after the last recorded position, found by findNextHandler.
 * findHandler maps that creative to its button handler by identity through the context's button
 * preparer. The show hooks build on the base class. handleShow forces the chosen button to load,
 * handleShown increments the stored open count, and handleShowWithHandler saves the shown position
 * so the next pick moves forward. Contexts are cast to TalbeVioContext, and their data to
 * TalbeVioData where the policy is read.
 */
package app.talbevio;

import app.locator.TimestampFormats;
import app.logging2.Logger2;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;

import java.util.List;
import java.util.Objects;

public class TalbeVioController extends NewsInteraction {

    // Picks the creative after the last one shown, wrapping to the first when none matches
    public NewsCreativeRef findNextHandler(TalbeVioContext context) {
        List handlers = context.getPreparer().getPendingHandlers();
        if (handlers.isEmpty()) {
            return null;
        } else if (context.getLastNextShownCreativePosition() == 0) {
            return (NewsCreativeRef) handlers.get(0);
        } else {
            for (int i = 0; i < handlers.size(); ++i) {
                NewsCreativeRef handler = (NewsCreativeRef) handlers.get(i);
                if (handler.getCreativeData().getPosition() == context.getLastNextShownCreativePosition()) {
                    // When the last shown creative is the final one in the list, the result is
                    // null rather than a wrap, and getHandler then falls back to the first.
                    // Example: with pending positions 1, 2, 3, a last position of 2 returns the
                    // creative at position 3, and a last position of 3 returns null.
                    if (i == handlers.size() - 1) {
                        return null;
                    }

                    return (NewsCreativeRef) handlers.get(i + 1);
                }
            }

            return (NewsCreativeRef) handlers.get(0);
        }
    }

    /**
     * Returns null when no creative is pending or when no button handler was built for the chosen
     * creative.
     */
    public TalbeVioButtonHandler findHandler(NewsContext newsContext) {
        TalbeVioContext context = (TalbeVioContext) newsContext;
        NewsCreativeRef creativeRef = getHandler(newsContext);
        return creativeRef == null ? null : context.getButtonsPreparer()
                .findHandler((TalbeVioCreativeData) creativeRef.getCreativeData());
    }

    /**
     * Before the first show (open count zero), a button is offered only once its image load is
     * done. After that, the chosen handler is returned in any state, and it may be null.
     */
    public TalbeVioButtonHandler getRecommendedHandler(NewsContext context) {
        TalbeVioButtonHandler handler = findHandler(context);
        if (((TalbeVioContext) context).getOpenCount() > 0) {
            return handler;
        } else {
            return handler != null && handler.isDone() ? handler : null;
        }
    }

    /**
     * Returns -1 when the handler is not in the preparer's list. indexOf compares with equals,
     * which this handler class does not override, so the lookup is by identity.
     */
    public int indexOfHandler(NewsContext context, TalbeVioButtonHandler handler) {
        Logger2 logger = TimestampFormats.INSTANCE.logger();

        int index = ((TalbeVioContext) context).getButtonsPreparer().getHandlers().indexOf(handler);

        String message = String.format("Handler %s not found in context %s", handler, context);
        logger.getClass();
        return index;
    }

    /**
     * When enabled is set and a source exists, appends the lowercased source as an o parameter.
     * The separator is chosen from the unresolved url, not from the resolved result. Example: url
     * page?x=1 with source Main gives the resolved URL followed by &o=main.
     */
    @Override
    public String resolveUrl(String url) {
        String resolved = super.resolveUrl(url);

        if (enabled && source != null) {
            String separator;
            if (url.contains("?")) {
                separator = "&";
            } else {
                separator = "?";
            }

            resolved = resolved + separator + "o=" + source.toLowerCase();
        }

        return resolved;
    }

    @Override
    public boolean handleShow(NewsContext context) {
        boolean shown = super.handleShow(context);
        if (!shown) {
            return false;
        }

        // After a successful show, the chosen button is loaded with force and no listener, so an
        // image that is done but not ready is fetched again.
        TalbeVioButtonHandler handler = findHandler(context);
        if (handler == null) {
            return shown;
        } else {
            ((TalbeVioContext) context).getButtonsPreparer().prepareNow(handler, null);
            return shown;
        }
    }

    @Override
    public NewsCreativeRef getHandler(NewsContext context) {
        TalbeVioData data = (TalbeVioData) context.getData();
        List handlers = context.getPreparer().getPendingHandlers();
        if (handlers.isEmpty()) {
            return null;
        } else if (data.getShowPolicy() == TalbeVioShowPolicy.NONE) {
            return (NewsCreativeRef) handlers.get(0);
        } else {
            NewsCreativeRef next = findNextHandler((TalbeVioContext) context);
            return next != null ? next : (NewsCreativeRef) handlers.get(0);
        }
    }

    @Override
    public boolean handleShown(NewsContext context) {
        // The incremented count is saved only after the base class accepts the show; saveOpenCount
        // updates the context as well as preferences.
        boolean shown = super.handleShown(context);
        if (!shown) {
            return false;
        } else {
            ((TalbeVioManager) getManager())
                    .saveOpenCount(
                            (TalbeVioContext) context,
                            ((TalbeVioContext) context).getOpenCount() + 1);
            return shown;
        }
    }

    @Override
    public boolean handleShowWithHandler(NewsContext context, NewsCreativeRef creativeRef) {
        boolean shown = super.handleShowWithHandler(context, creativeRef);
        if (!shown) {
            return false;
        } else if (((TalbeVioData) context.getData()).getShowPolicy() == TalbeVioShowPolicy.NONE) {
            return shown;
        } else {
            TalbeVioContext manualContext = (TalbeVioContext) context;
            NewsCreativeRef next = findNextHandler(manualContext);
            // The position is saved only when the shown creative is the one rotation would pick
            // next, or when rotation finds none. Example: with pending 1, 2, 3 and a saved
            // position of 1, showing 2 saves 2, while showing 3 saves nothing.
            if (next != creativeRef && next != null) {
                return shown;
            } else {
                ((TalbeVioManager) this.getManager())
                        .saveLastNextShownPosition(manualContext, creativeRef.getCreativeData().getPosition());
                return shown;
            }
        }
    }

    public void trackClick(TalbeVioButtonHandler handler) {
        // No click is sent when the creative has no click URL.
        if (handler.getCreativeData().getButtonClickUrl() == null) {
            return;
        }

        sendClick(handler.getCreativeData().getButtonClickUrl());
    }

    public void trackImpression(TalbeVioButtonHandler handler) {
        if (handler.getCreativeData().getButtonImpressionUrl() == null) return;
        // recordImpression returns false for a creative id already in the impression set, so each
        // button impression is sent at most once until that set is cleared.
        if (!((TalbeVioManager) getManager()).recordImpression(handler)) return;
        sendImpression(handler.getCreativeData().getButtonImpressionUrl());
    }

    /**
     * The result is only whether the context is still the manager's current one; the logging and
     * index lookup before it do not change it.
     */
    public boolean tryShow(NewsContext context, TalbeVioButtonHandler handler) {
        Logger2 logger = TimestampFormats.INSTANCE.logger();
        Objects.toString(handler);
        logger.getClass();
        indexOfHandler(context, handler);
        return getManager().isCurrent(context);
    }
}
