/*
 * Holds the manual flow's per-news state next to the base context: the open count, the last
 * position shown in roll order, and the buttons preparer built for the same news data. The two
 * counters start at zero. TalbeVioManager sets them from stored values or through its save
 * methods, and TalbeVioController reads them to choose creatives and buttons.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsPreparer;

/**
 * Adds the open count and the position of the last creative shown in roll order. TalbeVioManager
 * persists both.
 */
public class TalbeVioContext extends NewsContext {
    public int openCount;
    /**
     * Zero also means nothing has been recorded yet, and findNextCreative then picks the first
     * pending creative.
     */
    public int lastNextShownPosition;
    public TalbeVioButtonsPreparer buttonsPreparer;

    public TalbeVioContext(NewsData newsData, NewsPreparer preparer,
                             TalbeVioButtonsPreparer buttonsPreparer) {
        super(newsData, preparer);

        this.buttonsPreparer = buttonsPreparer;
    }

    // Getters

    public TalbeVioButtonsPreparer getPreparer2() {
        // This is the buttons preparer, separate from the base getPreparer, which supplies the
        // pending creative requests.
        return buttonsPreparer;
    }

    public int getLastNextShownPosition() {
        return lastNextShownPosition;
    }

    public int getOpenCount() {
        return openCount;
    }

    // Setters

    public void setLastNextShownPosition(int lastNextShownPosition) {
        this.lastNextShownPosition = lastNextShownPosition;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    // Other API

    @Override
    public String toString() {
        return String.format("[TalbeVioContext: OpenCount=%d, LastNextShownCreativePosition=%d, Data=%s]",
                openCount, lastNextShownPosition, getData());
    }

}
