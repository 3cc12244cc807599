/*
 * Creative parser for interstitial promos; createData supplies a new NewsInfoImpl each time for
 * the base parser to fill.
 */
package promo.news;

import app.promo.creative.PromoCreativeData;

import com.ixtenix.promo.news.NewsCreativeParser;

public class InterstitialPromoFactory extends NewsCreativeParser {

    @Override
    public PromoCreativeData createData() {
        return new NewsInfoImpl();
    }
}
