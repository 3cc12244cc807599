/*
 * Dagger factory for the Activity binding: get takes the current FragmentActivity from the
 * supplied provider, passes it through FullScreenAdsModule.resolveActivity and returns the result.
 */
package ads.di;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityFactory implements Factory<Activity>
{
   public final Provider<FragmentActivity> fragmentActivityProvider;

   public ActivityFactory(Provider<FragmentActivity> fragmentActivityProvider)
   {
      this.fragmentActivityProvider = fragmentActivityProvider;
   }

   public static ActivityFactory create(Provider<FragmentActivity> fragmentActivityProvider)
   {
      return new ActivityFactory(fragmentActivityProvider);
   }

   public static Activity provideActivity(FragmentActivity fragmentActivity)
   {
      // checkNotNullFromProvides throws NullPointerException if resolveActivity returns null, so a
      // missing activity fails when it is injected rather than later.
      return Preconditions.checkNotNullFromProvides(FullScreenAdsModule.resolveActivity(fragmentActivity));
   }

   @Override
   public Activity get()
   {
      return provideActivity(fragmentActivityProvider.get());
   }
}
