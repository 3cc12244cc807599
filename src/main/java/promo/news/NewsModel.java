/*
 * A concrete news data type with no extra fields, created by NewsItemParser.
 */
package promo.news;

import com.ixtenix.promo.news.NewsData;

public class NewsModel extends NewsData {

    public NewsModel() {
        super();
    }
}
