/*
 * Makes the news data parser produce ZenmeViaDialog objects.
 */
package zenmevia;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsDataParser;

public class ZenmeViaDialogFactory extends NewsDataParser {
    @Override
    public NewsData createData() {
        return new ZenmeViaDialog();
    }
}
