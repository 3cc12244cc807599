package zenmevia;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsParser;

/**
 * Parser whose createNews returns a new ZenmeViaSettings for each parse.
 */
public class ZenmeViaRegistry extends NewsParser {

  @Override
  public NewsData createNews() {
    return new ZenmeViaSettings();
  }
}
