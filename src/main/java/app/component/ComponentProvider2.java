/*
 * Factory that resolves an ActivityHandler by taking the Context from its provider and calling
 * ServiceLocator.locate on each get. It caches nothing; ComponentFactory wraps it in DoubleCheck
 * to keep a single instance.
 */
package app.component;

import android.content.Context;

import app.launch.ActivityHandler;

public final class ComponentProvider2 implements dagger.internal.Factory<ActivityHandler> {
    public final javax.inject.Provider<Context> contextProvider;

    public ComponentProvider2(javax.inject.Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ComponentProvider2 create(javax.inject.Provider<Context> provider) {
        return new ComponentProvider2(provider);
    }

    public static ActivityHandler provideComponent(Context context) {
        return ServiceLocator.locate(context);
    }

    @Override
    public ActivityHandler get() {
        return provideComponent(this.contextProvider.get());
    }
}
