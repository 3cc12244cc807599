package zenmevia;

import com.ixtenix.promo.news.NewsCreativeData;

/**
 * Adds nothing to NewsCreativeData; ZenmeViaPresenterFactory creates it.
 */
public class ZenmeViaDefaultController extends NewsCreativeData {
}
