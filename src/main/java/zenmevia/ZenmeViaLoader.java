package zenmevia;

import com.ixtenix.promo.news.NewsCreativeData;

/**
 * Concrete creative data type that ZenmeViaTrackerFactory creates. It adds no members.
 */
public class ZenmeViaLoader extends NewsCreativeData {}
