package com.ixtenix.felis.core.info;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import java.util.List;

/**
 * Produces DeviceInfoImpl. The Context is deferred and fetched once, on first use. The feature
 * list is resolved on every get().
 */
public final class SystemFeatureInfoFactory implements Factory<DeviceInfoImpl> {
  public final Lazy<Context> contextProvider;

  public final Lazy<List<SystemFeature>> featuresProvider;

  public SystemFeatureInfoFactory(Lazy<Context> contextProvider,
      Lazy<List<SystemFeature>> featuresProvider) {
    this.contextProvider = contextProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public DeviceInfoImpl get() {
    return newInstance(DoubleCheck.lazy(contextProvider), featuresProvider.get());
  }

  public static SystemFeatureInfoFactory create(Lazy<Context> contextProvider,
      Lazy<List<SystemFeature>> featuresProvider) {
    return new SystemFeatureInfoFactory(contextProvider, featuresProvider);
  }

  public static DeviceInfoImpl newInstance(da.a_2<Context> context,
      List<SystemFeature> features) {
    return new DeviceInfoImpl(context, features);
  }
}
