/*
 * Dagger factory that turns a Context provider into the SharedPreferences returned by
 * BillingChinaPrefs.INSTANCE. get keeps no cache, so callers wrap it, as BillingChinaComponent
 * does with DoubleCheck.
 */
package app.injection.billing;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingPreferencesFactory implements Factory<SharedPreferences> {
    public final Provider<Context> contextProvider;

    public BillingPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static BillingPreferencesFactory create(Provider<Context> contextProvider) {
        return new BillingPreferencesFactory(contextProvider);
    }

    public static SharedPreferences providePreferences(Context context) {
        // Throws instead of returning null if BillingChinaPrefs gives no preferences.
        return Preconditions.checkNotNullFromProvides(BillingChinaPrefs.INSTANCE.getPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return providePreferences(contextProvider.get());
    }
}
