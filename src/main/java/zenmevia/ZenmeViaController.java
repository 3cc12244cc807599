/*
 * Adds ZenmeViaManager bookkeeping around showing a news item and passes back the base results
 * unchanged.
 */
package zenmevia;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsInteraction;

import java.util.Date;

public class ZenmeViaController extends NewsInteraction {
    @Override
    public boolean handleShow(NewsContext newsContext) {
        boolean handleShow = super.handleShow(newsContext);
        // The manager must be an ZenmeViaManager, or this cast throws.
        ZenmeViaManager zenmeViaManager = (ZenmeViaManager) getManager();
        // Marks the news not ready when the manager is enabled and ready when it is disabled.
        zenmeViaManager.setReady(newsContext, !zenmeViaManager.enabled);
        return handleShow;
    }

    @Override
    public boolean handleShown(NewsContext newsContext) {
        boolean handleShown = super.handleShown(newsContext);
        Date timestamp = getHandler(newsContext).getCreativeData().getTimestamp();
        ZenmeViaManager zenmeViaManager = (ZenmeViaManager) getManager();
        zenmeViaManager.markShown(newsContext, true);
        // Records the creative's timestamp, which the manager keeps only if it is later than the
        // stored time.
        zenmeViaManager.setLastShownTime(timestamp);
        return handleShown;
    }
}
