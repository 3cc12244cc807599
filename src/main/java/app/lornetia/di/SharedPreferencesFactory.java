/*
 * Dagger factory that turns a context provider into SharedPreferences through LorneTiaModule;
 * get() resolves the context on each call and builds the preferences from it.
 */
package app.lornetia.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesFactory implements Factory {
    public final Provider delegate;

    public SharedPreferencesFactory(Provider provider) {
        this.delegate = provider;
    }

    public static SharedPreferencesFactory create(Provider provider) {
        return new SharedPreferencesFactory(provider);
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(LorneTiaModule.INSTANCE.provideSharedPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        // Nothing is cached here; wrappers such as DoubleCheck.lazy decide how often this runs.
        return provideSharedPreferences((Context) this.delegate.get());
    }
}
