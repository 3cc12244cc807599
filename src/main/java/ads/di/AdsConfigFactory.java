/*
 * Dagger factory for a FullScreenAdProvider: each get reads a Context from the supplied provider
 * and returns what FullScreenAdsModule.createLoader builds from it, with no null check;
 * AdsComponent wraps it in DoubleCheck so this runs once per component.
 */
package ads.di;

import android.content.Context;

import app.ads2.FullScreenAdProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsConfigFactory implements Factory<FullScreenAdProvider>
{
   public final Provider<Context> contextProvider;

   public AdsConfigFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static AdsConfigFactory create(Provider<Context> contextProvider)
   {
      return new AdsConfigFactory(contextProvider);
   }

   public static FullScreenAdProvider provideAdsConfig(Context context)
   {
      return FullScreenAdsModule.createLoader(context);
   }

   @Override
   public FullScreenAdProvider get()
   {
      return provideAdsConfig(contextProvider.get());
   }
}
