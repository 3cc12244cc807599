/*
 * Dagger factory for SharedPreferences. get resolves a Context from the given provider and asks
 * PrefsProvider's shared provider for the preferences, throwing NullPointerException if that
 * yields null. It does no caching itself; DaggerVideoGalleryComponent wraps it in DoubleCheck.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesProvider implements Factory {
    public final Provider contextProvider;
    
    public SharedPreferencesProvider(Provider contextProviderParam) {
        this.contextProvider = contextProviderParam;
    }
    
    public static SharedPreferencesProvider create(Provider contextProviderParam) {
        return new SharedPreferencesProvider(contextProviderParam);
    }
    
    public static SharedPreferences provide(Context context) {
        return Preconditions.checkNotNullFromProvides(PrefsProvider.Companion.getProvider().provideSharedPreferences(context));
    }
    
    @Override
    public SharedPreferences get() {
        return provide((Context) contextProvider.get());
    }
}
