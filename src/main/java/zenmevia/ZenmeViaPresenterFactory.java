/*
 * Makes the creative parser produce ZenmeViaDefaultController objects as its creative data.
 */
package zenmevia;

import app.promo.creative.PromoCreativeData;

import com.ixtenix.promo.news.NewsCreativeParser;

public class ZenmeViaPresenterFactory extends NewsCreativeParser {
    @Override
    public PromoCreativeData createData() {
        return new ZenmeViaDefaultController();
    }
}
