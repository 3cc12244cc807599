package com.ixtenix.inventory.navidad.ads.util.adcontainer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.inventory.navidad.R;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

/**
 * Base container for displaying ads along with their respective event labels.
 * Handles setting up the layout and adds an ad to the container's
 * ad layer.
 * The container can display event labels on the top or bottom.
 */
public abstract class BaseAdContainer<T extends AdAdapter> extends RelativeLayout {

    public EnvironmentInfo adConfig;

    public RelativeLayout adLayout;
    public FrameLayout adLabelLayout;
    public FrameLayout topAdLabelLayout;

    // we hold to this reference, so that we can
    // call destroy on it when replaced with
    // new ad:
    public T currentAdapter;

    /**
     * Defaults to true, so showLabel uses the bottom label until showTopLabel is called.
     */
    public boolean showingBottomLabel = true;


    public BaseAdContainer(Context context) {
        super(context);
        initViews(context);
    }

    public BaseAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseAdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public abstract Pair<Integer, Integer> getAdLabelSize();

    public abstract Pair<Integer, Integer> getAdSize();

    public abstract void configureAd(T adAdapter, RelativeLayout adLayout);

    public abstract void configureAdLabel(T adAdapter, FrameLayout adLabelLayout);

    /**
     * Runs inside the base constructors, before subclass constructors finish. Overrides of
     * getAdSize and getAdLabelSize must not rely on subclass fields such as adConfig. The
     * container starts GONE until refresh.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.o7navidad_ad_container, this);
        setVisibility(GONE);
        adLayout = (RelativeLayout) findViewById(R.id.o7navidad_ad);
        adLabelLayout = (FrameLayout) findViewById(R.id.o7navidad_ad_label_container);
        topAdLabelLayout = (FrameLayout) findViewById(R.id.o7navidad_top_ad_label_container);
        // applyLayoutSize casts to ConstraintLayout.LayoutParams. The inflated layout must give
        // these three views a ConstraintLayout parent, or a ClassCastException follows.
        applyLayoutSize(adLayout, getAdSize());
        applyLayoutSize(adLabelLayout, getAdLabelSize());
        applyLayoutSize(topAdLabelLayout, getAdLabelSize());
    }

    public final Pair<Integer, Integer> scalePair(Pair<Integer, Integer> originalPair) {
        return new Pair<>(
                dpToPx(originalPair.first),
                dpToPx(originalPair.second)
        );
    }

    /**
     * The argument is in dp despite its name. MATCH_PARENT and WRAP_CONTENT are kept as sentinels;
     * other values are scaled and truncated, so 50 dp at density 2.75 gives 137 px.
     */
    public final Integer dpToPx(Integer pixelSize) {
        if (pixelSize != ViewGroup.LayoutParams.MATCH_PARENT
                && pixelSize != ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            pixelSize = (int) (pixelSize * scale);
        }

        return pixelSize;
    }

    public final void applyLayoutSize(View view, Pair<Integer, Integer> pixelSize) {
        Pair<Integer, Integer> scaledPixelSize = scalePair(pixelSize);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.width = scaledPixelSize.first;
        params.height = scaledPixelSize.second;
        view.setLayoutParams(params);
    }

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Sets the content for the container, which will
     * destroy the previous adapter, configure the
     * ad layout and event label layouts and
     * add the new view to the ad layout.
     *
     * @param adapter   The new ad to fill
     * @param adContent The content to display in its layer
     */
    public void setAdContent(T adapter, View adContent) {
        // Re-setting the same adapter does not destroy it. Only a replaced adapter is destroyed.
        if (currentAdapter != null && currentAdapter != adapter) {
            currentAdapter.cleanup();
        }
        // Clearing first keeps at most one ad view. adContent must not already have a parent, or
        // addView throws.
        adLayout.removeAllViews();
        adLayout.addView(adContent);
        configureAd(adapter, adLayout);
        configureAdLabel(adapter, adLabelLayout);
        configureAdLabel(adapter, topAdLabelLayout);

        this.currentAdapter = adapter;
    }

    public void detach() {
        removeFromParent(this);
    }

    @UiThread
    public void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // If the view has no parent, or the parent is not a ViewManager, nothing happens.
        if (parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(view);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Refreshes the layout: after this call,
     * the whole content (ad view and ad label)
     * should be invalidated and re-rendered
     */
    public void refresh() {
        // Becomes visible even when there is no adapter yet; reconfiguration happens only once one
        // is set.
        setVisibility(VISIBLE);

        if (currentAdapter != null) {
            configureAd(currentAdapter, adLayout);
            configureAdLabel(currentAdapter, adLabelLayout);
            configureAdLabel(currentAdapter, topAdLabelLayout);
        }
        invalidate();
    }

    public void hideLabels() {
        topAdLabelLayout.setVisibility(GONE);
        adLabelLayout.setVisibility(GONE);
    }

    /**
     * When instant is true, this only records the bottom position and hides the top label.
     * showLabel later makes the bottom label visible.
     */
    public void showBottomLabel(boolean instant) {
        topAdLabelLayout.setVisibility(GONE);
        showingBottomLabel = true;
        if (instant) {
            return;
        }
        adLabelLayout.setVisibility(VISIBLE);
    }

    public void showTopLabel(boolean instant) {
        adLabelLayout.setVisibility(GONE);
        showingBottomLabel = false;
        if (instant) {
            return;
        }
        topAdLabelLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the label on the side chosen last, without hiding the other one.
     */
    public void showLabel() {
        if (showingBottomLabel) {
            adLabelLayout.setVisibility(VISIBLE);
        } else {
            topAdLabelLayout.setVisibility(VISIBLE);
        }
    }

}
