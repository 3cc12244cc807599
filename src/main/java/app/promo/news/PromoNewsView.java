/*
 * Builds and runs a promo news overlay. The constructor reads resources and the current news
 * context, then removes the root view if there are no handlers. Otherwise it wires a looping view
 * pager, radio-button page indicators and the close and arrow controls, and reports the open to
 * the controller. Each page reports readiness through onReady, which sizes the pager, scales the
 * controls once and restarts that page's video. Click and touch callbacks route by view id to
 * closing, page turning and press animations. close tears the view down, and the pause, resume and
 * configuration hooks forward to the last ready page.
 */
package app.promo.news;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import app.news.manual.TalbeVioManager;
import app.orientation.ScreenOrientationHelper;

import com.ixtenix.felis.ui.obstructions.ObstructionsRegistry;
import com.ixtenix.felis.ui.obstructions.ObstructionsView;
import com.ixtenix.felis.ui.obstructions.util.JavaSafeAreaListener;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRequest;
import com.ixtenix.promo.news.NewsEventListener;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsReadyListener;
import com.ixtenix.promo.news.R;
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager;
import com.ixtenix.promo.news.ui.viewpager.NewsViewPagerAdapter;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import util.time.DateFormatKt;

public class PromoNewsView implements View.OnClickListener, View.OnTouchListener, NewsReadyListener {

    /**
     * One radio button per adapter item, indexed by real page position; onPageSelected checks the
     * matching one.
     */
    public RadioButton[] indicators;
    public NewsViewPagerAdapter pagerAdapter;

    public NewsViewPager newsPager;
    public AppCompatImageView closeButton;
    public AppCompatImageView arrowLeftButton;
    public AppCompatImageView arrowRightButton;
    public AppCompatImageView adLabel;

    public FragmentActivity activity;
    public View rootView;
    public NewsEventListener listener;
    public NewsInteraction newsController;
    public NewsPageView player;
    /**
     * Set by the first applyScale call; later calls return early, so control sizes are multiplied
     * only once.
     */
    public boolean scaled;
    public boolean landscape;
    /**
     * True only when the landscape resource flag is set and the creative is not fullscreen in
     * landscape; the background is then dimmed and pager touches are swallowed instead of closing.
     */
    public boolean landscapeOverlay;
    public Animation scaleInAnimation;
    public boolean playerTapEnabled;

    /**
     * Static, yet replaced by a fresh empty map each time a view is constructed.
     */
    public static HashMap<String, Boolean> flags;

    public List<NewsCreativeRequest> newsList;
    public NewsContext newsItem;

    /**
     * Pixel gap added on top of the safe-area top and right insets when placing the close button.
     */
    public int closeMargin;
    public final JavaSafeAreaListener safeAreaListener;

    public PromoNewsView(final FragmentActivity activity, NewsEventListener listener, View rootView, NewsInteraction newsController) {
        this.activity = activity;
        this.rootView = rootView;
        this.newsController = newsController;
        this.listener = listener;

        // Created before the controls exist; its callback sets margins on the close and arrow
        // buttons, so it is registered only in initControls, after those views are found.
        safeAreaListener = new JavaSafeAreaListener(ObstructionsRegistry.INSTANCE.forActivity(activity), activity,
                this::onSafeAreaChanged);

        Resources res = activity.getResources();
        landscape = res.getBoolean(R.bool.promoNewsLandscapeMark);
        closeMargin = res.getDimensionPixelSize(R.dimen.promoNewsCloseButtonMargin);
        flags = new HashMap<>();

        // newsList sets how many pages, indicators and arrows the view uses.
        newsItem = newsController.getNewsManager().getCurrentContext();
        newsList = newsItem.getPreparer().getHandlers();
        // With no handlers the root view is removed and the constructor returns before the pager
        // and controls are built, so those fields stay null.
        if (newsList == null || newsList.isEmpty()) {
            DateFormatKt.felisLogger().logTagged("NewsVideoView", "no handlers");
            detachFromParent();
            return;
        }

        landscapeOverlay = landscape && !newsItem.getData().isFullscreenInLandscape();
        if (landscapeOverlay) {
            rootView.setOnTouchListener(this);
            rootView.setBackgroundColor(Color.BLACK);
            // The opacity string is parsed as a fraction of 255; for example 0.7 gives 178.5,
            // truncated to alpha 178.
            rootView.getBackground().setAlpha((int) (Float.parseFloat(activity.getString(R.string.promoNewsLandscapeOpacity)) * 255));
        }

        // Order matters: setupIndicators reads pagerAdapter, and initControls reads newsPager and
        // also overrides the swipe setting that setupPager applies.
        setupPager(rootView);
        setupIndicators(rootView);
        initControls(rootView);

        if (this.newsController.isOpenInBrowser()) {
            rootView.setOnTouchListener(this);
        }

        // Called last, once every view and listener is wired.
        this.newsController.handleOpen(newsItem);
    }

    @Override
    public void onReady(NewsPageView pageView) {
        // Panoramic pages hide both arrows and scale the controls by 0.8 outside the overlay, or
        // by the landscape scale factor inside it.
        if (pageView != null && pageView.isPanoramicEnabled()) {
            arrowRightButton.setVisibility(View.GONE);
            arrowLeftButton.setVisibility(View.GONE);
            if (!landscapeOverlay) {
                applyScale(0.8f);
            } else {
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));
            }
        } else if (pageView != null && newsPager != null) {
            // A positive image width narrows the pager to exactly that width. A zero or negative
            // width outside the overlay stretches the pager to full width and scales by 0.8, and
            // inside the overlay leaves the layout alone.
            int imageWidth = pageView.getImageWidth();
            if (imageWidth > 0) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(newsPager.getLayoutParams());
                params.width = imageWidth;
                newsPager.setLayoutParams(params);
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));

                // In the overlay the arrows only reappear once a sized image is ready and there is
                // more than one item.
                if (landscapeOverlay && newsList.size() > 1) {
                    arrowRightButton.setVisibility(View.VISIBLE);
                    arrowLeftButton.setVisibility(View.VISIBLE);
                }
            } else if (!landscapeOverlay) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(newsPager.getLayoutParams());
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                newsPager.setLayoutParams(params);

                applyScale(0.8f);
                if (newsList.size() > 1) {
                    arrowRightButton.setVisibility(View.VISIBLE);
                    arrowLeftButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // player always points at the most recently ready page, and every later hook acts on that
        // page.
        if (pageView != null) {
            player = pageView;
            player.restartVideo();
        }
    }

    public void close() {
        // Video pages release their video first, then the view is detached and the page is
        // released.
        if (newsItem.getData().isVideo()) {
            if (player != null) {
                player.releaseVideo(true);
            }
        }

        detachFromParent();
        if (player != null) {
            player.release();
        }

        newsController.handleCloseButton(newsItem);
        // Nulling the adapter makes the pager start-up runnable posted in setupPager return early
        // if it has not run yet.
        pagerAdapter = null;

        if (listener != null) {
            listener.onStateChanged(newsController.getNewsManager());
        }

        safeAreaListener.unregister();
    }

    /**
     * The two entries match checked and not-checked states. The same two drawable instances are
     * shared by every indicator's state list.
     */
    public final StateListDrawable createIndicatorDrawable(Drawable checked, Drawable unchecked) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checked);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unchecked);

        return stateListDrawable;
    }

    /**
     * The close button takes the left inset plus the top and right insets each increased by
     * closeMargin. For example, a top inset of 40 with closeMargin 16 gives a top margin of 56.
     * Each arrow takes only its own side's inset. Unit is returned because this is passed as a
     * Kotlin function callback.
     */
    public final Unit onSafeAreaChanged(ObstructionsView.SafeArea safeArea) {
        DateFormatKt.felisLogger().log("Fold state triggered obstructions");

        ConstraintLayout.LayoutParams ivCloseParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        ivCloseParams.setMargins(safeArea.getLeft(),
                safeArea.getTop() + closeMargin,
                safeArea.getRight() + closeMargin,
                ivCloseParams.bottomMargin);
        closeButton.setLayoutParams(ivCloseParams);

        ConstraintLayout.LayoutParams leftArrowParams = (ConstraintLayout.LayoutParams) arrowLeftButton.getLayoutParams();
        leftArrowParams.setMargins(safeArea.getLeft(),
                leftArrowParams.topMargin,
                leftArrowParams.rightMargin,
                leftArrowParams.bottomMargin);
        arrowLeftButton.setLayoutParams(leftArrowParams);

        ConstraintLayout.LayoutParams rightArrowParams = (ConstraintLayout.LayoutParams) arrowRightButton.getLayoutParams();
        rightArrowParams.setMargins(rightArrowParams.leftMargin,
                rightArrowParams.topMargin,
                safeArea.getRight(),
                rightArrowParams.bottomMargin);
        arrowRightButton.setLayoutParams(rightArrowParams);

        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        // Arrow taps first disable both arrows for 300 ms, then move the pager one position with a
        // smooth scroll.
        if (v.getId() == R.id.image_close) {
            close();
        } else if (v.getId() == R.id.image_arrow_left) {
            disableArrowsBriefly();
            newsPager.setCurrentItem(newsPager.getCurrentItem() - 1, true);
        } else if (v.getId() == R.id.image_arrow_right) {
            disableArrowsBriefly();
            newsPager.setCurrentItem(newsPager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.player_view) {
            enablePlayerTap();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Buttons start the press animation on down and clear it on up or cancel. They return
        // false so the click still fires, while a touch reported for the news pager id is
        // consumed, closing the view outside the overlay.
        View buttonView = null;
        if (v.getId() == R.id.image_close) {
            buttonView = closeButton;
        } else if (v.getId() == R.id.image_arrow_left) {
            buttonView = arrowLeftButton;
        } else if (v.getId() == R.id.image_arrow_right) {
            buttonView = arrowRightButton;
        } else if (v.getId() == R.id.news_view_pager) {
            if (landscapeOverlay) {
                return true;
            } else {
                close();
                return true;
            }
        }

        if (buttonView != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                buttonView.startAnimation(scaleInAnimation);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                buttonView.clearAnimation();
            }
        }

        return false;
    }

    public final void initControls(View rootView) {
        // Loaded before any touch listener is attached, because onTouch starts this animation.
        scaleInAnimation = AnimationUtils.loadAnimation(activity, R.anim.navigation_scale_in);

        closeButton = rootView.findViewById(R.id.image_close);
        closeButton.setOnTouchListener(this);
        closeButton.setOnClickListener(this);

        arrowLeftButton = rootView.findViewById(R.id.image_arrow_left);
        arrowLeftButton.setOnTouchListener(this);
        arrowLeftButton.setOnClickListener(this);

        arrowRightButton = rootView.findViewById(R.id.image_arrow_right);
        arrowRightButton.setOnTouchListener(this);
        arrowRightButton.setOnClickListener(this);

        // Registered only after all three buttons are found, since the callback changes their
        // layout params.
        safeAreaListener.register();

        // The overlay starts with hidden arrows; onReady may show them again.
        if (landscapeOverlay) {
            arrowLeftButton.setVisibility(View.GONE);
            arrowRightButton.setVisibility(View.GONE);
        }

        // Only a delay of exactly 2000 ms is shortened, to 500, and only for TalbeVioManager;
        // every other value is kept.
        int closeDelay = (newsItem.getData()).getCloseButtonDelay();
        if (closeDelay == 2000 && newsController.getNewsManager() instanceof TalbeVioManager) {
            closeDelay = 500;
        }

        // new Handler() binds to the looper of the constructing thread, so the close button
        // appears on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, closeDelay);

        // arrows and page indicator are only shown when there are multiple news items
        if (newsList.size() <= 1) {
            arrowLeftButton.setVisibility(View.GONE);
            arrowRightButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_pager_indicator).setVisibility(View.GONE);
            // This runs after setupPager, so a single item turns swiping off whatever the data's
            // swipe flag says.
            newsPager.setViewPagerSwipable(false);
        } else {
            // This runs in the overlay too, so arrows hidden above become visible after one
            // second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    arrowLeftButton.setVisibility(View.VISIBLE);
                    arrowRightButton.setVisibility(View.VISIBLE);
                }
            }, 1000L);
        }
    }

    public final void setupPager(View rootView) {
        // Read now and applied after the start-up runnable is posted.
        boolean isViewPagerSwipable = newsItem.getData().isSwipeEnabled();
        pagerAdapter = new NewsViewPagerAdapter(activity, newsController, newsItem, newsList, listener);

        adLabel = rootView.findViewById(R.id.image_ad_label);
        // Both branches install the ready listener; only landscape also passes the overlay flag to
        // the adapter.
        if (landscape) {
            pagerAdapter.setReadyListener(this);
            pagerAdapter.setLandscapeOverlay(landscapeOverlay);
        } else {
            pagerAdapter.setReadyListener(this);
        }

        if (newsItem.getData().isAdLabelVisible()) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            adLabel.setVisibility(View.GONE);
        }

        newsPager = rootView.findViewById(R.id.view_pager_news);
        newsPager.setAdapter(pagerAdapter);

        // Posted so the start position is set after the adapter is attached; it bails out if close
        // has already cleared the adapter.
        newsPager.post(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter == null || pagerAdapter.getItems() == null) {
                    return;
                }

                // start in the middle of the looped pages, on the current handler's page
                int secondPageFirstHandler = (pagerAdapter.getItems().size() * NewsViewPagerAdapter.LOOP_COUNT) / 2;
                NewsCreativeRequest handler = newsController.getCurrentHandler(newsItem);
                List<NewsCreativeRequest> list = pagerAdapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    NewsCreativeRequest item = list.get(i);
                    // The bound check keeps the target below getCount. If the current handler is
                    // not found or would overflow, the start stays at the middle position.
                    if (item.equals(handler) && secondPageFirstHandler + i < pagerAdapter.getCount()) {
                        secondPageFirstHandler += i;
                        break;
                    }
                }
                // Static adapter flag set just before the jump to the start page.
                NewsViewPagerAdapter.isFirstPage = true;
                newsPager.setCurrentItem(secondPageFirstHandler, false);
            }
        });
        newsPager.setViewPagerSwipable(isViewPagerSwipable);
        // Slows animated page changes, including the arrow-driven smooth scrolls.
        newsPager.setScrollDurationFactor(4.0);

        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getRealPosition maps a looped position back to an item index; the length check
                // skips indexes with no indicator.
                int selectedPage = pagerAdapter.getRealPosition(position);
                if (selectedPage < indicators.length) {
                    indicators[selectedPage].setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void setupIndicators(View rootView) {
        // Indicator count comes from the adapter's items, not from newsList.
        int pages = pagerAdapter.getItems().size();
        indicators = new RadioButton[pages];

        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        VectorDrawableCompat checkedTintDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.indicator_on, activity.getTheme());
        VectorDrawableCompat uncheckedTintDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.indicator_off, activity.getTheme());
        for (int i = 0; i < pages; i++) {
            AppCompatRadioButton indicator = new AppCompatRadioButton(activity);
            indicator.setClickable(false);
            indicator.setButtonDrawable(createIndicatorDrawable(checkedTintDrawable, uncheckedTintDrawable));

            indicators[i] = indicator;
            radioGroup.addView(indicator);

            // Every indicator except the last gets a right gap: 24 dp under five pages, otherwise
            // 16 dp, converted by screen density. For example, 4 pages at density 2.0 gives a 48
            // px margin.
            if (i < pages - 1) {
                int gap;
                if (pages < 5) {
                    gap = 24;
                } else {
                    gap = 16;
                }
                float dpi = activity.getResources().getDisplayMetrics().density;

                // The cast holds because RadioGroup gives each added child RadioGroup.LayoutParams
                // by default.
                RadioGroup.LayoutParams indicatorsLayoutParams = (RadioGroup.LayoutParams) indicator.getLayoutParams();
                indicatorsLayoutParams.rightMargin = (int) (gap * dpi);
                indicator.setLayoutParams(indicatorsLayoutParams);
            }
        }
        // Marks page one as current; this needs at least one item.
        indicators[0].setChecked(true);

        LinearLayout indicatorContainerLayout = rootView.findViewById(R.id.view_pager_indicator);
        indicatorContainerLayout.addView(radioGroup);
    }

    /**
     * Creative scaling is switched on only when the configuration turns opposite to a portrait or
     * landscape manifest lock. For example, a portrait lock with a landscape configuration gives
     * true. Any other combination, including an unlocked manifest, gives false.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (player == null) {
            return;
        }
        int orientation = ScreenOrientationHelper.instance.getManifestOrientation(activity);
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setCreativeScale(true);

        } else if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setCreativeScale(true);
        } else {
            player.setCreativeScale(false);
        }
    }

    /**
     * The controller decides whether pausing closes the view; otherwise only a video page is told
     * it is no longer resumed.
     */
    public void onPause() {
        if (newsController != null) {
            if (newsController.shouldCloseOnPauseNow(newsItem)) {
                close();
            } else if (newsItem != null && newsItem.getData().isVideo() && player != null) {
                player.setResumed(false);
            }
        }
    }

    /**
     * Resumes a video page. With auto-advance on and an engaged player, it moves one page forward
     * and clears the engaged flag, so each engagement advances only once.
     */
    public void onResume() {
        if (newsItem != null && newsItem.getData().isVideo() && player != null) {
            player.setResumed(true);
        }

        if (newsItem != null && newsItem.getData().isAutoAdvanceAfterEngagement() && player != null && player.isEngaged()) {
            newsPager.setCurrentItem(newsPager.getCurrentItem() + 1);
            player.setEngaged(false);
        }
    }

    /**
     * Does nothing when the root view has no ViewGroup parent, so repeated calls are harmless.
     */
    public final void detachFromParent() {
        ViewParent viewParent = rootView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(rootView);
        }
    }

    /**
     * The close button shrinks by 0.1 more than the others; for example, 0.8 scales it by 0.7.
     */
    public void applyScale(float ratio) {
        if (scaled) {
            return;
        }

        scaleView(closeButton, (float) (ratio - 0.1));
        scaleView(arrowLeftButton, ratio);
        scaleView(arrowRightButton, ratio);
        scaleView((LinearLayout) rootView.findViewById(R.id.view_pager_indicator), ratio);

        scaled = true;
    }

    /**
     * Only fixed positive sizes are scaled; MATCH_PARENT, WRAP_CONTENT and zero are left alone.
     * For example, 48×48 at 0.7 becomes 33×33 after truncation. The cast needs a ConstraintLayout
     * parent.
     */
    public void scaleView(View view, float ratio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (params.width > 0 && params.height > 0) {
            params.width = (int) (params.width * ratio);
            params.height = (int) (params.height * ratio);
            view.setLayoutParams(params);
        }
    }

    /**
     * When the flag is set, it is cleared and restored after 300 ms, so taps in between do
     * nothing.
     */
    public final void enablePlayerTap() {
        if (!playerTapEnabled) {
            return;
        }

        playerTapEnabled = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerTapEnabled = true;
            }
        }, 300);
    }

    /**
     * Disabled views deliver no clicks, so a second arrow tap within 300 ms cannot queue another
     * page move during the slowed scroll.
     */
    public final void disableArrowsBriefly() {
        arrowLeftButton.setEnabled(false);
        arrowRightButton.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowLeftButton.setEnabled(true);
                arrowRightButton.setEnabled(true);
            }
        }, 300);
    }
}
