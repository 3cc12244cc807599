/*
 * Dagger factory for the FullScreenAd binding: each get reads a Context from the supplied provider
 * and returns whatever FullScreenAdsModule.createAdsProvider builds from it.
 */
package ads.di;

import android.content.Context;

import ads.fullscreen.FullScreenAd;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdServiceFactory implements Factory<FullScreenAd>
{
   public final Provider<Context> contextProvider;

   public AdServiceFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static AdServiceFactory create(Provider<Context> contextProvider)
   {
      return new AdServiceFactory(contextProvider);
   }

   public static FullScreenAd provideAdService(Context context)
   {
      // No checkNotNullFromProvides wraps this call, so a null from createAdsProvider reaches the
      // caller unchanged.
      return FullScreenAdsModule.createAdsProvider(context);
   }

   @Override
   public FullScreenAd get()
   {
      return provideAdService(contextProvider.get());
   }
}
