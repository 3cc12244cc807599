/*
 * News event reporter for the "auto" news type. When told the news was already shown, it logs the
 * call and sends an AlreadyShownEvent for that type to the shared analytics tracker.
 */
package zenmevia;

import app.promo.AlreadyShownEvent;
import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.promo.news.NewsEventReporter;
import logging.Loggers;

public class ZenmeViaDescriptor extends NewsEventReporter {

    @Override
    public String getNewsType() {
        return "auto";
    }

    public void notifyAlreadyShown() {
        Loggers.felisLogger().k(LOG, "onNewsAlreadyShown()");
        
        // The event type comes from getNewsType(), so a subclass overriding it changes the tracked
        // event too.
        AlreadyShownEvent event = new AlreadyShownEvent(getNewsType());
        FelisComponentHolder.INSTANCE.getAnalytics().track(event);
    }
}
