/*
 * Dagger factory that turns the FragmentActivity from its provider into a plain Activity through
 * AdsLoader.asActivity. get reads the provider again on every call, so nothing is cached here.
 */
package adsloader;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityProvider implements Factory<Activity> {
    public final Provider<FragmentActivity> fragmentActivityProvider;

    public ActivityProvider(Provider<FragmentActivity> fragmentActivityProvider) {
        this.fragmentActivityProvider = fragmentActivityProvider;
    }

    @Override
    public Activity get() {
        return provideActivity(this.fragmentActivityProvider.get());
    }

    public static ActivityProvider create(Provider<FragmentActivity> fragmentActivityProvider) {
        return new ActivityProvider(fragmentActivityProvider);
    }

    public static Activity provideActivity(FragmentActivity fragmentActivity) {
        // Preconditions.checkNotNullFromProvides throws NullPointerException if the conversion
        // yields null, so callers never receive a null Activity.
        return Preconditions.checkNotNullFromProvides(AdsLoader.asActivity(fragmentActivity));
    }
}
