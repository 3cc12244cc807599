/*
 * A concrete news context that pairs parsed data with its preparer; NewsFetcher creates one for
 * each parsed response.
 */
package promo.news;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsPreparer;

public class PromoNewsItem extends NewsContext {
	public PromoNewsItem(NewsData data, NewsPreparer preparer) {
		super(data, preparer);
	}
}
