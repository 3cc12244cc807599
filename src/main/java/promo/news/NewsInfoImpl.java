/*
 * A concrete creative-data type with no added state, created by InterstitialPromoFactory for the
 * parser to fill.
 */
package promo.news;

import com.ixtenix.promo.news.NewsCreativeData;

public class NewsInfoImpl extends NewsCreativeData {

    public NewsInfoImpl() {

    }

}
