/*
 * Dagger-style factory that turns a Context provider into the SharedPreferences returned by
 * ServiceModule.ServiceProvider.getAuthPreferences.
 */
package lornetia;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
    public final Provider<Context> contextProvider;

    public SharedPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(contextProvider);
    }

    /**
     * Throws through checkNotNullFromProvides if that lookup returns null.
     */
    public static SharedPreferences provideSharedPreferences(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceProvider.getAuthPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        // Fetches a Context from contextProvider on each call and caches nothing;
        // LorneTiaComponentImpl wraps this in DoubleCheck.lazy where one instance is needed.
        return provideSharedPreferences(this.contextProvider.get());
    }
}
