package zenmevia;

import com.ixtenix.promo.news.NewsDataParser;
import g9.PromoCreativeData;

/**
 * Parser that makes every creative entry an ZenmeViaLoader.
 */
public class ZenmeViaTrackerFactory extends NewsDataParser {

    @Override
    public PromoCreativeData createCreativeData() {
        return new ZenmeViaLoader();
    }
}
