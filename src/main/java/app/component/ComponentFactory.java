/*
 * Builds a ComponentProvider from a Context. The builder's create rejects a null context, and the
 * component wraps that context in a provider feeding ComponentProvider2, which resolves the
 * ActivityHandler through ServiceLocator.
 */
package app.component;

import android.content.Context;

import app.launch.ActivityHandler;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ComponentFactory {

    public static final class Builder implements ComponentProvider.Factory {
        public Builder() {
        }

        @Override // app.component.ComponentProvider.Factory
        public ComponentProvider create(Context context) {
            Preconditions.checkNotNull(context);
            return new ComponentImpl(context);
        }
    }

    public static final class ComponentImpl implements ComponentProvider {
        public final ComponentImpl self;

        public final void initialize(Context context) {
            this.contextProvider = InstanceFactory.create(context);
            // DoubleCheck memoizes the first result, so getComponent returns the same
            // ActivityHandler on every call after the first lookup.
            this.componentProvider = dagger.internal.DoubleCheck.provider(ComponentProvider2.create(this.contextProvider));
        }

        public Provider<Context> contextProvider;

        @Override // app.component.ComponentProvider
        public ActivityHandler getComponent() {
            return this.componentProvider.get();
        }

        public ComponentImpl(Context context) {
            this.self = this;
            // initialize runs in the constructor because getComponent reads componentProvider,
            // which stays null until initialize sets it.
            initialize(context);
        }

        public Provider<ActivityHandler> componentProvider;
    }

    public static ComponentProvider.Factory builder() {
        return new Builder();
    }
}
