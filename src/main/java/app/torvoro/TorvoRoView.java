/*
 * Builds and runs a full-screen paged promo overlay on top of a root view that has already been
 * inflated. The constructor reads the current item and its pending handlers from the controller's
 * manager. If there are none, it removes the root view and stops. Otherwise it wires the pager,
 * the indicator dots and the buttons, in that order, and registers itself as the adapter's
 * listener. onReady then resizes the pager, scales the controls once and restarts the page's
 * video. Touches and clicks animate the buttons, change pages or call close(), which tears down
 * the player, notifies the controller and the dismiss listener, and unregisters the safe-area
 * listener.
 */
package app.torvoro;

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

import app.locator.TimestampFormats;
import app.talbevio.TalbeVioManager;
import app.orientation.OrientationHelper;

import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.util.JavaSafeAreaListener;
import com.ixtenix.promo.news.NewsCallback;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeRef;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsReadyListener;
import com.ixtenix.promo.news.R;
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager;

import news.NewsPagerAdapter;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * One instance listens for clicks and touches on the buttons and the root view; both handlers tell
 * the sources apart by view id.
 */
public class TorvoRoView implements View.OnClickListener, View.OnTouchListener, NewsReadyListener {
    public Animation pressAnimation;
    public FragmentActivity activity;
    public RadioButton[] indicators;
    public NewsPage player;
    public NewsPagerAdapter adapter;
    public NewsViewPager newsPager;
    public NewsCallback dismissListener;
    public NewsInteraction controller;
    public AppCompatImageView closeButton, arrowLeft, arrowRight, adLabel;
    public View rootView;
    public List newsList;
    public NewsContext newsItem;
    /**
     * Static, so every instance shares one map, and each constructor replaces it with a new empty
     * one.
     */
    public static HashMap cache;
    /**
     * Cleared by resetTapLock for 300 ms after a tap; it starts false.
     */
    public boolean tapAllowed;
    public final JavaSafeAreaListener safeAreaListener;
    /**
     * landscape is true only when the landscapeMark resource flag allows it and the item itself
     * asks for landscape mode.
     */
    public boolean landscape, landscapeMark;
    /**
     * Pixel margin added on top of the safe-area insets for the close button's top and right
     * edges.
     */
    public int closeMargin;
    /**
     * Guards applyScale so the controls are resized only once, since scaleView multiplies whatever
     * size the view currently has.
     */
    public boolean scaled;

    public TorvoRoView(FragmentActivity activity, NewsCallback dismissListener, View view, NewsInteraction controller) {
        this.activity = activity;
        rootView = view;
        this.controller = controller;
        this.dismissListener = dismissListener;
        // Created here but registered only in setupViews, because the callback edits closeButton
        // and the arrows, which are looked up there.
        safeAreaListener = new JavaSafeAreaListener(ObstructionsProvider.INSTANCE.getController(activity), activity,
                (safeArea) -> applySafeArea(safeArea));
        Resources res = activity.getResources();
        landscapeMark = res.getBoolean(R.bool.promoNewsLandscapeMark);
        closeMargin = res.getDimensionPixelSize(R.dimen.promoNewsCloseButtonMargin);
        cache = new HashMap();
        newsItem = getController().getManager().getCurrent();
        newsList = newsItem.getPreparer().getPendingHandlers();

        // On a null or empty list the root view is removed and setup stops, so adapter, newsPager
        // and the buttons stay null.
        if (newsList == null || newsList.isEmpty()) {
            TimestampFormats.INSTANCE.logger().getClass();
            detachFromParent();
            return;
        }

        landscape = landscapeMark && newsItem.getData().isLandscapeMode();
        if (landscape) {
            view.setOnTouchListener(this);
            view.setBackgroundColor(Color.BLACK);
            // The opacity string is parsed as a fraction of 255; for example, 0.7 gives (int)
            // 178.5 = 178.
            view.getBackground().setAlpha((int) (Float.parseFloat(activity.getString(R.string.promoNewsLandscapeOpacity)) * 255));
        }

        // The order matters: setupIndicators reads adapter items and setupViews calls newsPager,
        // and both of those are created in setupPager.
        setupPager(view);
        setupIndicators(view);
        setupViews(view);


        // The root view also gets this touch listener when the controller is enabled; in landscape
        // it was already set above.
        if (this.controller.isEnabled()) {
            view.setOnTouchListener(this);
        }
        this.controller.handleShown(newsItem);
    }

    /**
     * Returns Unit so it can serve as the Kotlin-style lambda body. The close button takes the
     * left inset and the top and right insets plus closeMargin; for example, a top inset of 40
     * with closeMargin 16 gives a top margin of 56. Each arrow takes only the inset on its outer
     * side, and all other margins are kept.
     */
    public final Unit applySafeArea(ObstructionsController.SafeArea safeArea) {
        TimestampFormats.INSTANCE.logger().getClass();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        params.setMargins(safeArea.getLeft(), safeArea.getTop() + closeMargin, safeArea.getRight() + closeMargin, params.bottomMargin);
        closeButton.setLayoutParams(params);

        ConstraintLayout.LayoutParams arrowLeftParams = (ConstraintLayout.LayoutParams) arrowLeft.getLayoutParams();
        arrowLeftParams.setMargins(safeArea.getLeft(), arrowLeftParams.topMargin, arrowLeftParams.rightMargin, arrowLeftParams.bottomMargin);
        arrowLeft.setLayoutParams(arrowLeftParams);

        ConstraintLayout.LayoutParams arrowRightParams = (ConstraintLayout.LayoutParams) arrowRight.getLayoutParams();
        arrowRightParams.setMargins(arrowRightParams.leftMargin, arrowRightParams.topMargin, safeArea.getRight(), arrowRightParams.bottomMargin);
        arrowRight.setLayoutParams(arrowRightParams);
        return Unit.INSTANCE;
    }

    @Override
    public void onReady(NewsPage player) {
        // Panoramic pages hide the arrows and scale the controls to 0.8 in portrait, or to the
        // configured landscape factor otherwise.
        if (player != null && player.isPanoramic()) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            if (!landscape) {
                applyScale(0.8f);
            } else {
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));
            }
        } else if (player != null && newsPager != null) {
            // A positive image width fixes the pager width to that many pixels. Arrows return only
            // in landscape with more than one item.
            int width = player.getImageWidth();
            if (width > 0) {
                ViewGroup.LayoutParams params = new ConstraintLayout.LayoutParams(newsPager.getLayoutParams());
                params.width = width;
                newsPager.setLayoutParams(params);
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));
                if (landscape && newsList.size() > 1) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            } else if (!landscape) {
                ViewGroup.LayoutParams params = new ConstraintLayout.LayoutParams(newsPager.getLayoutParams());
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                newsPager.setLayoutParams(params);
                applyScale(0.8f);
                if (newsList.size() > 1) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }
        }
        // In every branch a non-null page becomes the current player and its video restarts.
        if (player != null) {
            this.player = player;
            player.restartVideo();
        }
    }

    /**
     * Stops the video before detaching the view and releases the player after detaching it. It
     * then reports to the controller, drops the adapter, tells the dismiss listener with the
     * manager, and unregisters the safe-area listener.
     */
    public void close() {
        if (newsItem.getData().isVideoMode() && player != null) {
            player.onVideoStopped(true);
        }

        detachFromParent();

        if (player != null) {
            player.release();
        }

        getController().handleShow(newsItem);
        adapter = null;
        if (dismissListener != null) {
            dismissListener.onPageClosed(getController().getManager());
        }

        safeAreaListener.unregister();
    }

    /**
     * A state list uses the first state that matches: the checked drawable when state_checked is
     * set, and the negated attribute matches whenever it is not.
     */
    public final StateListDrawable createIndicatorSelector(Drawable checked, Drawable unchecked) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, checked);
        states.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        return states;
    }

    /**
     * Only acts when taps are currently allowed; it blocks them, then re-allows them 300 ms later
     * on the main looper's handler.
     */
    public final void resetTapLock() {
        if (tapAllowed) {
            tapAllowed = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tapAllowed = true;
                }
            }, 300);
        }
    }

    /**
     * The arrows move one page back or forward with smooth scrolling, and each move first locks
     * both arrows for 300 ms.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close) {
            close();
        } else if (v.getId() == R.id.image_arrow_left) {
            disableArrowsTemporarily();
            newsPager.setCurrentItem(newsPager.getCurrentItem() - 1, true);
        } else if (v.getId() == R.id.image_arrow_right) {
            disableArrowsTemporarily();
            newsPager.setCurrentItem(newsPager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.player_view) {
            resetTapLock();
        }
    }

    /**
     * Returns false for the buttons so their click handlers still fire. The press animation starts
     * on ACTION_DOWN and is cleared on UP or CANCEL. A touch on the view with the news_view_pager
     * id is consumed; in portrait that touch also closes the overlay.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        View view = null;
        if (v.getId() == R.id.image_close) {
            view = closeButton;
        } else if (v.getId() == R.id.image_arrow_left) {
            view = arrowLeft;
        } else if (v.getId() == R.id.image_arrow_right) {
            view = arrowRight;
        } else if (v.getId() == R.id.news_view_pager) {
            if (landscape) {
                return true;
            } else {
                close();
                return true;
            }
        }

        if (view != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                view.startAnimation(pressAnimation);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                view.clearAnimation();
            }
        }
        return false;
    }

    public final void setupViews(View view) {
        pressAnimation = AnimationUtils.loadAnimation(activity, R.anim.navigation_scale_in);
        closeButton = (AppCompatImageView) view.findViewById(R.id.image_close);
        closeButton.setOnTouchListener(this);
        closeButton.setOnClickListener(this);
        arrowLeft = (AppCompatImageView) view.findViewById(R.id.image_arrow_left);
        arrowLeft.setOnTouchListener(this);
        arrowLeft.setOnClickListener(this);
        arrowRight = (AppCompatImageView) view.findViewById(R.id.image_arrow_right);
        arrowRight.setOnTouchListener(this);
        arrowRight.setOnClickListener(this);
        // Registered only after the close button and arrows are found, since applySafeArea
        // dereferences all three.
        safeAreaListener.register();

        // Landscape starts with the arrows hidden; onReady may reveal them.
        if (landscape) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        }

        int delay = newsItem.getData().getCacheDelay();
        // The default 2000 ms close-button delay drops to 500 ms under TalbeVioManager. Any
        // other delay is used as given.
        if (delay == 2000 && getController().getManager() instanceof TalbeVioManager) {
            delay = 500;
        }

        // The close button becomes visible only after the delay, so it stays at its layout
        // visibility until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCloseButton().setVisibility(View.VISIBLE);
            }
        }, delay);
        // A single item hides the arrows and dots and disables swiping. With several items the
        // arrows appear after 1000 ms, in landscape as well.
        if (newsList.size() <= 1) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            view.findViewById(R.id.view_pager_indicator).setVisibility(View.GONE);
            newsPager.setViewPagerSwipable(false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getArrowLeft().setVisibility(View.VISIBLE);
                    getArrowRight().setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Creates the adapter and pager that setupIndicators and setupViews depend on, and sets the
     * initial page after layout.
     */
    public final void setupPager(View view) {
        boolean swipable = newsItem.getData().isSwipingEnabled();
        adapter = new NewsPagerAdapter(activity, getController(), newsItem, newsList, dismissListener);

        adLabel = (AppCompatImageView) view.findViewById(R.id.image_ad_label);
        // The listener is set either way; looping is configured only when landscapeMark is on, and
        // then it follows landscape.
        if (landscapeMark) {
            adapter.setListener(this);
            adapter.setLooping(landscape);
        } else {
            adapter.setListener(this);
        }

        if (newsItem.getData().isShowAdLabel()) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            adLabel.setVisibility(View.GONE);
        }

        newsPager = (NewsViewPager) view.findViewById(R.id.view_pager_news);
        newsPager.setAdapter(adapter);
        // Runs after the pager is attached. The null check covers close() having already dropped
        // the adapter.
        newsPager.post(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() != null) {
                    if (getAdapter().getItems() != null) {
                        // Start in the middle of the looping range, on the current creative if it fits
                        int currentPosition = getAdapter().getItems().size() * NewsPagerAdapter.LOOP_MULTIPLIER / 2;
                        NewsCreativeRef current = getController().getHandler(getNewsItem());
                        List items = getAdapter().getItems();
                        for (int i = 0; i < items.size(); i++) {
                            if (((NewsCreativeRef) items.get(i)).equals(current)) {
                                if (currentPosition + i < getAdapter().getCount()) {
                                    currentPosition = currentPosition + i;
                                    break;
                                }
                            }
                        }
                        // The static ready flag is raised before the first jump to the computed
                        // position.
                        NewsPagerAdapter.ready = true;
                        getPager().setCurrentItem(currentPosition, false);
                    }
                }
            }
        });
        newsPager.setViewPagerSwipable(swipable);
        newsPager.setScrollDurationFactor(4);
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The looping position is mapped back to an item index, and the bounds check keeps
                // it inside the dots array.
                position = getAdapter().wrapIndex(position);
                if (position < getIndicators().length) {
                    getIndicators()[position].setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Disabled views deliver no clicks, so a second arrow tap within 300 ms is ignored instead of
     * queuing another page move.
     */
    public final void disableArrowsTemporarily() {
        arrowLeft.setEnabled(false);
        arrowRight.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getArrowLeft().setEnabled(true);
                getArrowRight().setEnabled(true);
            }
        }, 300);
    }

    /**
     * Builds one non-clickable radio dot per adapter item inside a horizontal group, sharing the
     * two vector drawables through per-dot selectors.
     */
    public final void setupIndicators(View view) {
        int size = adapter.getItems().size();
        indicators = new RadioButton[size];

        RadioGroup group = new RadioGroup(activity);
        group.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton radio;

        VectorDrawableCompat activeDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.indicator_on, activity.getTheme());
        VectorDrawableCompat inactiveDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.indicator_off, activity.getTheme());
        for (int i = 0; i < size; i++) {
            radio = new AppCompatRadioButton(activity);
            radio.setClickable(false);
            radio.setButtonDrawable(createIndicatorSelector(activeDrawable, inactiveDrawable));
            indicators[i] = radio;
            group.addView(radio);
            if (i < size - 1) {
                // Gaps are 24 dp, or 16 dp with five or more dots, and the last dot gets no gap;
                // at density 2.75, 16 dp becomes 44 px and 24 dp becomes 66 px.
                int dp = 24;
                if (size >= 5) {
                    dp = 16;
                }
                float factor = activity.getResources().getDisplayMetrics().density;
                // The cast works only because addView has already given the radio the group's own
                // layout params.
                RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radio.getLayoutParams();
                params.rightMargin = (int) (dp * factor);
                radio.setLayoutParams(params);
            }
        }
        // Checking index 0 requires at least one item.
        indicators[0].setChecked(true);

        LinearLayout wrapper = (LinearLayout) view.findViewById(R.id.view_pager_indicator);
        wrapper.addView(group);
    }

    /**
     * Uses fit-center when the device is held in the orientation opposite to a fixed portrait or
     * landscape manifest orientation; any other manifest value turns it off.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (player == null) {
            return;
        }

        // Fit the content when the device is turned away from the manifest orientation
        int orientation = OrientationHelper.INSTANCE.getManifestOrientation(activity);
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setFitCenter(true);
        } else if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setFitCenter(true);
        } else {
            player.setFitCenter(false);
        }
    }

    /**
     * A clicked item closes the overlay on pause; otherwise a video page is only marked invisible,
     * and onResume reverses that.
     */
    public void onPause() {
        if (getController() != null) {
            if (getController().isClicked(newsItem)) {
                close();
            } else if (newsItem != null && newsItem.getData().isVideoMode() && player != null) {
                player.setVisibleState(false);
            }
        }
    }

    public void onResume() {
        if (newsItem != null && newsItem.getData().isVideoMode() && player != null) {
            player.setVisibleState(true);
        }
    }

    /**
     * Removes the root view only when its parent is a ViewGroup; otherwise nothing happens.
     */
    public final void detachFromParent() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /**
     * The close button is scaled 0.1 less than the rest; for example, 0.8 gives about 0.7 for the
     * close button and 0.8 for the arrows and dots.
     */
    public void applyScale(float scale) {
        if (!scaled) {
            scaleView(closeButton, (float) (scale - 0.1));
            scaleView(arrowLeft, scale);
            scaleView(arrowRight, scale);
            scaleView((LinearLayout) rootView.findViewById(R.id.view_pager_indicator), scale);
            scaled = true;
        }
    }

    /**
     * Only fixed pixel sizes are scaled; MATCH_PARENT, WRAP_CONTENT and zero-size constraints are
     * left alone. Results are truncated, so 48 × 0.7 = 33.6 gives 33. The view must sit in a
     * ConstraintLayout for the cast.
     */
    public void scaleView(View view, float scale) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int width = params.width;
        int height = params.height;
        if (width > 0 && height > 0) {
            params.width = (int) (width * scale);
            params.height = (int) (height * scale);
            view.setLayoutParams(params);
        }
    }

    /**
     * These accessors are what the anonymous runnables and the page listener use to reach the
     * fields.
     */
    public RadioButton[] getIndicators() {
        return indicators;
    }

    public AppCompatImageView getArrowLeft() {
        return arrowLeft;
    }

    public AppCompatImageView getArrowRight() {
        return arrowRight;
    }

    public AppCompatImageView getCloseButton() {
        return closeButton;
    }

    public NewsPagerAdapter getAdapter() {
        return adapter;
    }

    public NewsInteraction getController() {
        return controller;
    }

    public NewsContext getNewsItem() {
        return newsItem;
    }

    public NewsViewPager getPager() {
        return newsPager;
    }
}
