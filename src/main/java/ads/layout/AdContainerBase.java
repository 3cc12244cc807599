/*
 * Base ad container that keeps one container view inside a parent view group and shows ad content
 * there. show can swap in an ad view supplied by a subclass, moves the container under parentView
 * when needed, and reapplies layout through parentView's own parent. It posts an on-screen
 * analytics event when the container was gone, and hide posts the off-screen event. pause and
 * resume toggle the labels and a paused flag that later layout passes receive.
 */
package ads.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.events.types.AdOffScreenEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdOnScreenEvent;

import ads.adapter.AdCallback;
import logging.Logger2;

public abstract class AdContainerBase<T extends AdAdapter> implements AdContainer<T> {

    /**
     * The wrapped container view. show dereferences it without a null check, so it must be set
     * before show runs; release, hide, pause and resume skip their work when it is null.
     */
    public BaseAdContainer<T> adContainer;
    /**
     * Set by pause and cleared by resume. The layout helper receives it so that a layout applied
     * while paused reflects that state.
     */
    public boolean paused = false;

    /**
     * Group the container is added into. A non-null value is what isAttached reports as attached,
     * and show requires it to be non-null. release sets it to null.
     */
    public ViewGroup parentView;

    @Override // ads.layout.AdContainer
    public void release() {
        BaseAdContainer<T> baseAdContainer = this.adContainer;
        if (baseAdContainer != null) {
            baseAdContainer.detach();
        }
        this.parentView = null;
    }

    @Override // ads.layout.AdContainer
    @UiThread
    public void hide(AppServices inventoryServices, AdUnits adUnits) {
        BaseAdContainer<T> baseAdContainer = this.adContainer;
        if (baseAdContainer == null) {
            return;
        }
        // The off-screen event is tracked only if the container was showing, so a second hide logs
        // nothing.
        if (baseAdContainer.getVisibility() == View.VISIBLE) {
            inventoryServices.getAnalyticsService().post(new AdOffScreenEvent(adUnits));
        }
        // The container is hidden even when it was not visible; only the analytics event depends
        // on visibility.
        this.adContainer.hide();
    }

    @Override // ads.layout.AdContainer
    public void pause() {
        this.paused = true;
        BaseAdContainer<T> baseAdContainer = this.adContainer;
        if (baseAdContainer != null) {
            baseAdContainer.hideLabels();
        }
    }

    @Override // ads.layout.AdContainer
    public void reattach() {
        ViewGroup viewGroup = this.parentView;
        // Layout is applied against parentView's own parent, so both links must exist and that
        // parent must be a ViewGroup; otherwise nothing happens.
        if (viewGroup == null || viewGroup.getParent() == null || !(this.parentView.getParent() instanceof ViewGroup)) {
            return;
        }
        AdContainerLayoutHelper.applyLayout((ViewGroup) this.parentView.getParent(), this.adContainer, this.paused);
    }

    @Override // ads.layout.AdContainer
    public void resume() {
        this.paused = false;
        BaseAdContainer<T> baseAdContainer = this.adContainer;
        if (baseAdContainer != null) {
            baseAdContainer.showLabel();
        }
    }

    @Override // ads.layout.AdContainer
    public boolean isAttached() {
        return this.parentView != null;
    }

    @Override // ads.layout.AdContainer
    @UiThread
    public void show(T adapter, AppServices inventoryServices, AdUnits adUnits, AdCallback adapterListener) {
        // A null adapter, as passed by showPrevious, skips replacing the content and redisplays
        // whatever the container already holds.
        if (adapter != null) {
            View providerAdView = getProviderAdView(adapter, adapterListener);
            if (providerAdView == null) {
                Logger2.getInstance().debug("AdapterView null, returning.");
                return;
            }
            Logger2.getInstance().debug("Displaying container with new adAdapter.");
            // The provider view is detached from any earlier parent so that setAdContent receives
            // a view with no parent.
            removeFromParent(providerAdView);
            this.adContainer.setAdContent(adapter, providerAdView);
        } else {
            Logger2.getInstance().debug("Displaying previously shown container.");
        }
        BaseAdContainer<T> adContainerView = this.adContainer;
        ViewParent containerParent = adContainerView.getParent();
        // Re-parents only when the container sits elsewhere. equals with a null parent is false,
        // so a container with no parent is added; removeFromParent does nothing in that case.
        if (!this.parentView.equals(containerParent)) {
            removeFromParent(adContainerView);
            this.parentView.addView(adContainerView);
        }
        if (this.parentView.getParent() != null && (this.parentView.getParent() instanceof ViewGroup)) {
            AdContainerLayoutHelper.applyLayout((ViewGroup) this.parentView.getParent(), this.adContainer, this.paused);
        }
        // The on-screen event is tracked only when the container was gone before this call.
        if (adContainerView.getVisibility() == View.GONE) {
            inventoryServices.getAnalyticsService().post(new AdOnScreenEvent(adUnits));
        }
        this.adContainer.refresh();
    }

    /**
     * Subclasses return the provider's ad view for this adapter. Returning null makes show log and
     * return before touching the container.
     */
    public abstract View getProviderAdView(T adapter, AdCallback adapterListener);

    @Override // ads.layout.AdContainer
    @UiThread
    public void showPrevious(AppServices inventoryServices, AdUnits adUnits, AdCallback adapterListener) {
        // Delegates with a null adapter, which is show's signal to reuse the current content.
        show(null, inventoryServices, adUnits, adapterListener);
    }

    @UiThread
    public void removeFromParent(View adView) {
        ViewParent oldParent = adView.getParent();
        // Every ViewGroup is a ViewManager and can remove children. Any other parent, or a null
        // one, leaves the view as it is.
        if (oldParent instanceof ViewManager) {
            ((ViewManager) oldParent).removeView(adView);
        }
    }
}
