package zenmevia;

import app.locator.TimestampFormats;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.promo.news.NewsEventReporter;

import promo.AlreadyShownPromoEvent;

public class ZenmeViaTypeSpec extends NewsEventReporter {
    @Override
    public String getEventName() {
        return "auto";
    }

    /**
     * Tracks an already-shown event named "auto"; ZenmeViaManager casts its listener to this type
     * to call it.
     */
    public void trackEvent() {
        TimestampFormats.INSTANCE.logger();
        FelisLocator.getAnalytics().track(new AlreadyShownPromoEvent(getEventName()));
    }
}
