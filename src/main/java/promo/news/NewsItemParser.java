/*
 * Makes the base parser produce NewsModel instances, which NewsFetcher casts to; parse returns the
 * base result unchanged.
 */
package promo.news;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsDataParser;

import org.json.JSONObject;

public class NewsItemParser extends NewsDataParser {
    @Override
    public NewsData createData() {
        return new NewsModel();
    }

    @Override
    public NewsData parse(JSONObject jsonObject) {
        NewsData result;
        result = super.parse(jsonObject);

        return result;
    }
}
