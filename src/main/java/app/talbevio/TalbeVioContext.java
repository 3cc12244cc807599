/*
 * Holds the per-context state the controller reads when choosing a creative and its button. The
 * button preparer is fixed at construction, and the two counters are set from outside.
 */
package app.talbevio;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsPreparer;

/**
 * Adds two counters to the base context: the show count and the position of the creative last
 * picked as next. TalbeVioManager persists both.
 */
public class TalbeVioContext extends NewsContext {

    /**
     * Stays at zero until set; while it is zero, the controller offers a button only once its
     * image load is done.
     */
    public int openCount;
    /**
     * Zero makes findNextHandler return the first pending creative without searching.
     */
    public int lastNextShownCreativePosition;
    public TalbeVioButtonsPreparer buttonsPreparer;

    public TalbeVioContext(NewsData data, NewsPreparer preparer, TalbeVioButtonsPreparer buttonsPreparer) {
        super(data, preparer);
        this.buttonsPreparer = buttonsPreparer;
    }

    public TalbeVioButtonsPreparer getButtonsPreparer() {
        return buttonsPreparer;
    }

    public int getLastNextShownCreativePosition() {
        return lastNextShownCreativePosition;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setLastNextShownCreativePosition(int position) {
        lastNextShownCreativePosition = position;
    }

    public void setOpenCount(int count) {
        openCount = count;
    }

    @Override
    public String toString() {
        return String.format(
                "[TalbeVioContext: OpenCount=%d, LastNextShownCreativePosition=%d, Data=%s]",
                openCount, lastNextShownCreativePosition, getData()
        );
    }
}
