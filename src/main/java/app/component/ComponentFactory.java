package app.component;

import android.content.Context;

import app.launch.ActivityHandler;

import dagger.internal.e_2;
import dagger.internal.f_2;
import dagger.internal.g;

public final class ComponentFactory {

    public static final class Builder implements ComponentProvider.Factory {
        public Builder() {
        }

        @Override // app.component.ComponentProvider.Factory
        public ComponentProvider create(Context context) {
            f_2.a(context);
            return new ComponentImpl(context);
        }
    }

    public static final class ComponentImpl implements ComponentProvider {
        public final ComponentImpl self;

        /**
         * The context provider must be assigned first. ComponentProvider2.create reads
         * this.contextProvider, so swapping these two lines would pass it null.
         */
        public final void initialize(Context context) {
            this.contextProvider = e_2.a(context);
            this.componentProvider = dagger.internal.c_2.c(ComponentProvider2.create(this.contextProvider));
        }

        /**
         * Assigned only inside initialize(), which the constructor calls.
         */
        public g<Context> contextProvider;

        @Override // app.component.ComponentProvider
        public ActivityHandler getComponent() {
            return this.componentProvider.get();
        }

        public ComponentImpl(Context context) {
            this.self = this;
            initialize(context);
        }

        public g<ActivityHandler> componentProvider;
    }

    public static ComponentProvider.Factory builder() {
        return new Builder();
    }
}
