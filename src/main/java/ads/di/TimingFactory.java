/*
 * Stateless Dagger factory for AdsApi: create always returns the one TimingFactory held by
 * TimingHolder, and every get delegates to NewsProviderLocator.getNewsProvider.
 */
package ads.di;

import ads.AdsApi;

import dagger.internal.Factory;

public final class TimingFactory implements Factory<AdsApi>
{
   public static TimingFactory create()
   {
      return TimingHolder.getInstance();
   }

   public static AdsApi provideTiming()
   {
      return NewsProviderLocator.getNewsProvider();
   }

   @Override
   public AdsApi get()
   {
      return provideTiming();
   }

   public static final class TimingHolder
   {
      /**
       * Initialized when TimingHolder is first loaded, which the JVM does once and thread-safely.
       */
      public static final TimingFactory instance = new TimingFactory();

      public static TimingFactory getInstance()
      {
         return instance;
      }
   }
}
