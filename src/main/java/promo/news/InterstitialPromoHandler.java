/*
 * Reports interstitial creative events under the name "interstitial". After the base reporting, it
 * tells the news plugin holder to refresh.
 */
package promo.news;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsEventReporter;
import com.ixtenix.promo.news.NewsPluginHolder;

/**
 * Interstitial promo creative event handler.
 */
public class InterstitialPromoHandler extends NewsEventReporter {
    @Override
    public String getEventName() {
        return "interstitial";
    }

    @Override
    public void reportCreativeEvent(NewsContext group, NewsCreativeRef ref, boolean handled) {
        super.reportCreativeEvent(group, ref, handled);
        NewsPluginHolder.notifyRefresh();
    }
}
