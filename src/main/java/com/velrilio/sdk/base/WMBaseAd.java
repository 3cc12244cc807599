/*
 * Base for ad objects: it owns an ad slot and one set of model objects (filter, ad-source status,
 * activity channel filter, custom group, auto load and custom mixed view) and hands them all to an
 * IWMBaseAd through bindAd. applyRequest builds the slot from a request and registers this object
 * as the request's listener. onChanged then passes the current slot to the bound ad again. destroy
 * clears the models' values and listener and drops the bound ad, but leaves adSlot in place.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.LiveDataListener;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.core.api.ad.base.IAdSlot;
import com.velrilio.sdk.core.api.ad.base.IWMBaseAd;
import com.velrilio.sdk.release.ActivityChannelFilterModel;
import com.velrilio.sdk.release.AdSourceStatusModel;
import com.velrilio.sdk.release.AutoLoadModel;
import com.velrilio.sdk.release.CustomGroupModel;
import com.velrilio.sdk.release.FilterModel;

public abstract class WMBaseAd implements LiveDataListener {
    public IAdSlot adSlot;

    public IWMBaseAd baseAd;

    public final FilterModel filterModel;

    public final AdSourceStatusModel adSourceStatusModel;

    public final ActivityChannelFilterModel activityChannelFilterModel;

    public final CustomGroupModel customGroupModel;

    public final AutoLoadModel autoLoadModel;

    public final WMCustomMixedAdViewModel customMixedAdViewModel;

    public WMBaseAd() {
        filterModel = new FilterModel();
        adSourceStatusModel = new AdSourceStatusModel();
        activityChannelFilterModel = new ActivityChannelFilterModel();
        customGroupModel = new CustomGroupModel();
        autoLoadModel = new AutoLoadModel();
        customMixedAdViewModel = new WMCustomMixedAdViewModel();
    }

    /**
     * A null request leaves adSlot null until applyRequest is called later with a real request.
     */
    public WMBaseAd(WindMillAdRequest request) {
        applyRequest(request);
        filterModel = new FilterModel();
        adSourceStatusModel = new AdSourceStatusModel();
        activityChannelFilterModel = new ActivityChannelFilterModel();
        customGroupModel = new CustomGroupModel();
        autoLoadModel = new AutoLoadModel();
        customMixedAdViewModel = new WMCustomMixedAdViewModel();
    }

    /**
     * Null is ignored. Registering this object as the request's listener lets the request notify
     * it through onChanged.
     */
    public void applyRequest(WindMillAdRequest request) {
        if (null != request) {
            request.setListener(this);
            this.adSlot = WMAdSlot.from(request);
        }
    }

    /**
     * The bound ad keeps the model instances it was given, so clearing their values here resets
     * what that ad sees through them.
     */
    public void destroy() {
        if (null != filterModel) {
            filterModel.setValue(null);
        }
        if (null != adSourceStatusModel) {
            adSourceStatusModel.setListener((WMAdSourceStatusListener) null);
        }
        if (null != autoLoadModel) {
            autoLoadModel.setValue(null);
        }
        if (null != activityChannelFilterModel) {
            activityChannelFilterModel.setValue(null);
        }
        if (null != customGroupModel) {
            customGroupModel.setValue(null);
        }
        if (null != customMixedAdViewModel) {
            customMixedAdViewModel.setCustomMixAdView(null);
        }
        baseAd = null;
    }

    @Override
    public void onChanged() {
        if (null != baseAd) {
            baseAd.setAdSlot(adSlot);
        }
    }

    /**
     * adSlot should be set first, or the ad receives null. The ad gets these exact model
     * instances, so later changes to them reach it. A null baseAd is stored and then throws
     * NullPointerException on setAdSlot.
     */
    public void bindAd(IWMBaseAd baseAd) {
        this.baseAd = baseAd;
        baseAd.setAdSlot(adSlot);
        baseAd.setFilterModel(filterModel);
        baseAd.setCustomGroupModel(customGroupModel);
        baseAd.setAdSourceStatusListener(adSourceStatusModel);
        baseAd.setActivityChannelFilterList(activityChannelFilterModel);
        baseAd.setAutoLoadListener(autoLoadModel);
        baseAd.setCustomMixedAdView(customMixedAdViewModel);
    }
}
