/*
 * Base for rewarded ad adapters, built around the volatile rewardReady flag. show must run on the
 * main thread; it clears the flag, hands the listener to notifyCallbacks and then calls the
 * subclass's presentAd. showAd5 marks the config rewarded, sets the flag and posts
 * notifyRewardPrepared to the main thread, which reports the ad as loaded. postResultDefault
 * reports the current flag together with the success value.
 */
package ads.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;

import java.util.List;

import ads.adapter.AdAdapterEventListener;
import ads.adapter.BaseAdAdapter;
import app.ads.adapter.AdCallbacks;
import app.ads.consent.AdConsentStateImpl;
import app.ads.filters.AdapterFilter;

public abstract class RewardedAdBase extends BaseAdAdapter implements RewardedAdAdapter {

    /**
     * Volatile so that a write made by showAd5, which may run off the main thread, is seen by
     * main-thread readers such as postResultDefault.
     */
    public volatile boolean rewardReady;

    public RewardedAdBase(String providerId, String network, boolean isMaxAvailabilityUsed, int timeout, List<AdapterFilter> filters, AppServices services, TaskExecutor taskExecutor, AdCallbacks callbacks, double estimatedPrice) {
        super(providerId, network, isMaxAvailabilityUsed, timeout, filters, services, taskExecutor, callbacks, estimatedPrice);
    }

    @Override
    @UiThread
    public void show(Activity activity, AdAdapterEventListener listener) {
        TaskExecutor executor = getTaskExecutor();
        executor.assertOnMainThread();

        // Cleared before presenting so that a flag left over from an earlier showing is not
        // reported by postResultDefault.
        rewardReady = false;

        notifyCallbacks(listener);
        presentAd(activity);
    }

    public void showAd5() {
        getConfig().setRewarded(true);
        rewardReady = true;

        TaskExecutor executor = getTaskExecutor();
        executor.executeOnMain(() -> {
            RewardedAdBase.this.notifyRewardPrepared();
        });
    }

    public final void notifyRewardPrepared() {
        AdAdapterEventListener listener = getAdEventListener();
        listener.onAdLoaded(this);
    }

    @Override
    public void postResultDefault(boolean success) {
        postResult(success, rewardReady);
    }

    @UiThread
    public abstract void presentAd(Activity activity);

    @NonNull
    @Override
    public AdConsentStateImpl buildConsentState() {
        AdConsentStateImpl.Builder builder = new AdConsentStateImpl.Builder();

        // Uses the assigned ad unit's id, or the settings' default ad unit when none is assigned;
        // this id is what gets passed as the USP string below.
        String adUnitId;
        if (getAdUnit() != null) {
            adUnitId = getAdUnit().getId();
        } else {
            adUnitId = getSettings().getDefaultAdUnit().getId();
        }

        return builder.setConsentString(getConsentString()).setUspString(adUnitId).setAgeGateState(getAgeGateState2()).build();
    }
}
