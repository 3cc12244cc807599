/*
 * Reports news events under the event name manual.
 */
package app.talbevio;

import com.ixtenix.promo.news.NewsEventReporter;

public class TalbeVioType extends NewsEventReporter {

    @Override
    public String getEventName() {
        return "manual";
    }
}
