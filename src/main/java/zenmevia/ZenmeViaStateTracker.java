/*
 * Extends news interaction handling by mirroring close and open events into the ZenmeViaManager.
 * The superclass handling always runs first, and its result is returned unchanged.
 */
package zenmevia;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsInteraction;

import java.util.Date;

public class ZenmeViaStateTracker extends NewsInteraction {

    @Override
    public boolean handleCloseButton(NewsContext context) {
        boolean result = super.handleCloseButton(context);
        // The cast throws ClassCastException if the news manager is not a ZenmeViaManager.
        ZenmeViaManager manager = (ZenmeViaManager) getNewsManager();
        // Closing marks the news ready only when clientShowConditions is false.
        manager.setReady(context, !manager.clientShowConditions);
        return result;
    }

    @Override
    public boolean handleOpen(NewsContext context) {
        boolean result = super.handleOpen(context);
        // The shown time is read after super.handleOpen has run and is then stored on the manager
        // next to the shown flag.
        Date time = getFirstHandler(context).getState().getShownTime();
        ZenmeViaManager manager = (ZenmeViaManager) getNewsManager();
        manager.setShown(context, true);
        manager.setLastShownTime(time);
        return result;
    }
}
