/*
 * Offline banner ad that shows a loaded bitmap in a fixed-size ImageView. loadAd3 asks
 * OfflineBannerLoader for a bitmap, and the onBitmapLoaded callback either posts a load error or
 * builds the view with createBannerView. getAd2 later returns that view, and cleanup drops it. The
 * bannerView field is the state shared by these steps.
 */
package com.ixtenix.inventory.navidad.adapters.offline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.ads.filters.AdapterFilter;
import app.ads.adapter.AdCallbacks;
import app.ads.consent.AdConsentStateImpl;
import app.banner.AbstractBannerAdAdapter;

import loaderrors.AdLoadError;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.s0_2;

import logging.Logger2;

public class OfflineBannerAdapter extends AbstractBannerAdAdapter {

  public final OfflineBannerLoader bannerLoader;
  public ImageView bannerView;

  public OfflineBannerAdapter(String adProviderId,
      String sdkId,
      boolean isIba,
      int adapterLoadTimeoutSecs,
      int reloadIntervalSecs,
      int refreshIntervalSecs,
      List<AdapterFilter> adapterFilters,
      AppServices navidAd,
      TaskExecutor taskExecutor,
      AdCallbacks bannerAdCallback,
      double score) {
    super(adProviderId,
        sdkId,
        isIba,
        adapterLoadTimeoutSecs,
        reloadIntervalSecs,
        refreshIntervalSecs,
        adapterFilters,
        navidAd,
        taskExecutor,
        bannerAdCallback,
        score);
    // The loader takes the network settings and the task executor's dispatcher; it is created once
    // per adapter and reused by every load.
    bannerLoader = new OfflineBannerLoader(navidAd.getNetworkService().getSettings(),
        s0_2.c(),
        navidAd.getTaskExecutorService().getDispatcher());
    setActive(true);
  }

  @UiThread
  @Override
  public void loadAd3(Activity activity) {
    Logger2.getInstance().log("loadAd() - Entry");
    // super.loadAd3 runs before the null check, so it is invoked even for a null activity, which
    // then ends in a load error.
    super.loadAd3(activity);
    if (activity == null) {
      postBannerLoadResult(new AdLoadError(AdAdapterLoadErrors.OTHER,
          "Provided context for offline banner is null"));
      return;
    }
    // The bitmap arrives through a callback, and the view is built only once the callback reaches
    // onBitmapLoaded.
    bannerLoader.loadBitmap(activity,
        bitmap -> onBitmapLoaded(activity, bitmap));
  }

  @Override
  public void cleanup() {
    Logger2.getInstance().log("cleanup() - cleanupAdapter");
    // Only the view reference is dropped; the loader stays for later loads.
    bannerView = null;
    Logger2.getInstance().log("cleanup() - Exit");
  }

  @Override
  public Double getScore() {
    // Fixed at -1.0, whatever score the constructor received.
    return -1.0;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @UiThread
  @Override
  public View getAd2() {
    Logger2.getInstance().log("getAd() - Entry");
    postClosed();
    Logger2.getInstance().log("getAd() - Exit");
    // Null if no bitmap has loaded yet or after cleanup.
    return bannerView;
  }

  @NonNull
  @UiThread
  @Override
  public AdConsentStateImpl getLoadState() {
    // The id comes from the ad unit when present, otherwise from the selection context's network
    // name.
    return new AdConsentStateImpl.Builder()
        .setConsentString(getSdkVersion())
        .setUspString((getAdUnit() != null ? getAdUnit() : getSelectionContext().getNetworkName()).getId())
        .setConsentCode(consentCode.get())
        .setRegionCode(getRegionCode())
        .setSdkVersion(1)
        .setAgeGateState(getAgeGateState2())
        .build();
  }

  @Override
  public List<AdUnitResultStates> getResultStates() {
    return new ArrayList<>();
  }

  @UiThread
  public final ImageView createBannerView(Activity activity, Bitmap adIcon) {
    bannerView = new ImageView(activity);
    bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Sizes are in pixels, from dp times density and truncated by the int cast; density 2.0 gives
    // 640 by 100, and density 1.5 gives 480 by 75.
    final float densityScale = activity.getResources().getDisplayMetrics().density;
    // fixed 320x50 dp banner
    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
        (int) (320 * densityScale),
        (int) (50 * densityScale));
    bannerView.setLayoutParams(mLayoutParams);
    bannerView.setOnClickListener(this::onBannerClick);
    bannerView.setImageBitmap(adIcon);
    bannerView.invalidate();
    return bannerView;
  }

  public final void onBannerClick(View view) {
    postBannerLoaded();
  }

  /**
   * Returns Unit so it can serve as the loader's Kotlin callback. A null bitmap posts an error and
   * leaves bannerView unchanged.
   */
  public final Unit onBitmapLoaded(Activity activity, Bitmap bitmap) {
    if (bitmap == null) {
      postBannerLoadResult(new AdLoadError(AdAdapterLoadErrors.OTHER,
          "Provided offline Banner Bitmap is null"));
    } else {
      bannerView = createBannerView(activity, bitmap);
      notifyBannerDismissed();
    }
    return Unit.INSTANCE;
  }
}
