/*
 * Supplies a pager with NewsPage items for a list of creatives and reports the current page to a
 * NewsReadyListener. The count is the item count times LOOP_MULTIPLIER, and positions wrap by
 * modulo, so the creatives repeat along the pager. setPrimaryItem tracks the current page, its
 * visibility and fit-center scaling. No pages are built while the static ready flag, cleared by
 * each constructor, is false.
 */
package news;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ixtenix.felis.ui.orientation.Orientation;
import com.ixtenix.promo.news.NewsCallback;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsContextListener;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsReadyListener;

import app.torvoro.NewsPage;
import app.orientation.OrientationHelper;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter implements NewsContextListener {

    /**
     * With 4 items getCount gives 2000 positions; being static, a change affects every adapter.
     */
    public static int LOOP_MULTIPLIER = 500;

    public FragmentActivity activity;

    public NewsReadyListener listener;
    public List items;
    public NewsContext config;
    public NewsInteraction host;
    public NewsCallback cardSettings;
    public boolean looping;
    public NewsPage selectedItem;
    /**
     * Page last reported by onDismissed; its sensor is unregistered when a different page is
     * dismissed or made current.
     */
    public NewsPage lastItem;
    /**
     * Starts at -1 so the first setPrimaryItem call, even for position 0, is not skipped as a
     * repeat.
     */
    public int currentPosition;

    public static boolean ready = false;

    public NewsPagerAdapter(FragmentActivity activity,
                            NewsInteraction host,
                            NewsContext config,
                            List items,
                            NewsCallback settings) {
        ready = false;
        this.activity = activity;
        this.items = items;
        this.host = host;
        this.config = config;
        this.cardSettings = settings;
        currentPosition = -1;
    }

    @Override
    public void onPrepared(NewsPage newsPage) {
        // Pages prepared off screen are not reported here; setPrimaryItem reports them when they
        // become current.
        if (newsPage == this.selectedItem) {
            notifyItemSelected(newsPage);
        }
    }

    @Override
    public void onDismissed(NewsPage newsPage) {
        if (lastItem != null && lastItem != newsPage) {
            lastItem.unregisterSensor();
        }
        lastItem = newsPage;
        if (newsPage != null && listener != null) {
            listener.onReady(newsPage);
        }
    }

    public List getItems() {
        return this.items;
    }

    public int wrapIndex(int realIndex) {
        // Maps a virtual position to an item index, e.g. position 1004 with 3 items gives index 2;
        // an empty list makes the modulo throw ArithmeticException.
        return realIndex % items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unregisters the sensor and stops video before releasing a page the pager drops.
        if (object != null && object instanceof NewsPage) {
            ((NewsPage) object).unregisterSensor();
            ((NewsPage) object).onVideoStopped(false);
            ((NewsPage) object).release();
        }
    }

    public void setLooping(boolean loop) {
        this.looping = loop;
    }

    public final void notifyItemSelected(NewsPage newsPage) {

        if(newsPage != null && listener != null) {
            listener.onReady(newsPage);
        }
    }

    public void setListener(NewsReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size() * LOOP_MULTIPLIER;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(!ready) return null;
        int realPosition = wrapIndex(position);
        NewsPage item = new NewsPage(activity,
                this.host,
                this.config,
                (NewsCreativeRef) items.get(realPosition), cardSettings);
        // Pages call back into this adapter only if a listener was set before they were built;
        // looping pages are also switched to landscape.
        if(this.looping && this.listener != null) {
            item.setCallback(this);
            item.setLandscape(true);
        } else if(this.listener != null) {
            item.setCallback(this);
        }

        item.createView(this.activity.getLayoutInflater(), container);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        if(!(o instanceof NewsPage)) return false;
        return ((NewsPage) o).isRootView(view);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Repeat calls for the current position return early, so the listener is notified once per
        // position change.
        if (object == null || !(object instanceof NewsPage) || position == currentPosition) return;

        if(lastItem != null && lastItem != object) {
            lastItem.unregisterSensor();
        }

        ((NewsPage) object).setVisibleState(true);
        currentPosition = position;
        if(selectedItem != null && selectedItem != object) {
            selectedItem.setVisibleState(false);
        }

        selectedItem = (NewsPage) object;
        // Only portrait, sensor-portrait, landscape and sensor-landscape manifest values can yield
        // fit-center; any other value, such as unspecified, gives false whatever the current
        // orientation.
        OrientationHelper helper = OrientationHelper.INSTANCE;
        int mo = helper.getManifestOrientation(activity);
        Orientation orientation = helper.getCurrentOrientation(activity);
        // Fit the content when the manifest orientation does not match the current one
        selectedItem.setFitCenter(
                (mo == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || mo == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                 && !orientation.isPortrait() ||
                        (
                        mo == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || mo == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                        && orientation.isPortrait());

        // Reports the new page even if it is not yet prepared; onPrepared reports it again once it
        // is prepared.
        notifyItemSelected(selectedItem);
    }
}
