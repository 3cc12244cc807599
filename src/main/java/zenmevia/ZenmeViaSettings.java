package zenmevia;

import com.ixtenix.promo.news.NewsData;

/**
 * Concrete news data type that ZenmeViaRegistry creates. It adds no members.
 */
public class ZenmeViaSettings extends NewsData {}
