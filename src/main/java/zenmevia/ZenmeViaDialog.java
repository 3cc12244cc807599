package zenmevia;

import com.ixtenix.promo.news.NewsData;

/**
 * Adds nothing to NewsData; ZenmeViaDialogFactory creates it.
 */
public class ZenmeViaDialog extends NewsData {
}
