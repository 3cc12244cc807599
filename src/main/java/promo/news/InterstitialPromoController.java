/*
 * Controls an interstitial news promo on behalf of a NewsFetcher manager. On show it runs the base
 * handling, then marks the item not ready on the fetcher and resets the manager. getHandler always
 * returns the first pending handler from the item's preparer, and handleShown passes the base
 * result through.
 */
package promo.news;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsPreparer;

/**
 * Interstitial promo creative controller.
 */
public class InterstitialPromoController extends NewsInteraction {


    @Override
    public boolean handleShow(NewsContext group) {
        boolean ret = super.handleShow(group);
        ((NewsFetcher)getManager()).setReady(group, false);
        getManager().reset(false);
        return ret;
    }

    @Override
    public NewsCreativeRef getHandler(NewsContext group) {
        NewsModel newsData = (NewsModel)group.getData();
        NewsPreparer preparer = group.getPreparer();
        // Relies on the preparer having at least one pending handler.
        return preparer.getPendingHandlers().get(0);

    }

    @Override
    public boolean handleShown(NewsContext group) {
        boolean ret = super.handleShown(group);
        if (!ret) {
            return false;
        }

        NewsFetcher interstitialManager = (NewsFetcher) getManager();
        PromoNewsItem newsItem = (PromoNewsItem) group;

        return ret;
    }


}
