/*
 * Event reporter that labels news events with the type "manual".
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsEventReporter;

public class TalbeVioType extends NewsEventReporter {
    @Override
    public String getNewsType() {
        return "manual";
    }
}
