/*
 * Supplies a DeviceInfo, built as a DeviceInfoImpl from a Context provider and a list of
 * SystemFeature. get() resolves the feature list at once but passes the Context provider itself
 * rather than a Context, so DeviceInfoImpl decides when, and how often, to ask for the Context.
 */
package com.ixtenix.felis.core.info;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.List;

public final class SystemFeatureInfoFactory implements Factory<DeviceInfo> {
  public final Provider<Context> contextProvider;

  /**
   * get() calls this provider once per call and passes the resulting list straight to
   * DeviceInfoImpl.
   */
  public final Provider<List<SystemFeature>> featuresProvider;

  public SystemFeatureInfoFactory(Provider<Context> contextProvider,
      Provider<List<SystemFeature>> featuresProvider) {
    this.contextProvider = contextProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public DeviceInfo get() {
    return newInstance(contextProvider, featuresProvider.get());
  }

  public static SystemFeatureInfoFactory create(Provider<Context> contextProvider,
      Provider<List<SystemFeature>> featuresProvider) {
    return new SystemFeatureInfoFactory(contextProvider, featuresProvider);
  }

  public static DeviceInfoImpl newInstance(javax.inject.Provider<Context> context,
      List<SystemFeature> features) {
    return new DeviceInfoImpl(context, features);
  }
}
