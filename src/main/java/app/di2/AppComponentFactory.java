/*
 * Builds the application component. newFactory returns a ComponentFactoryImpl, whose create checks
 * that the Context is non-null and wraps it in an AppComponentImpl. Each createDelegate call on
 * that component then asks BridgeFactory for a new Bridge built from the stored Context.
 */
package app.di2;

import android.content.Context;

import app.ads.bridge.Bridge;

import dagger.internal.Preconditions;

public final class AppComponentFactory {
    public static AppComponent.ComponentFactory newFactory() {
        return new ComponentFactoryImpl();
    }

    public static final class ComponentFactoryImpl implements AppComponent.ComponentFactory {
        public ComponentFactoryImpl() {
        }

        @Override
        public AppComponent create(Context context) {
            // Failing here keeps a null Context from reaching provideBridge later, when it would
            // be harder to trace.
            Preconditions.checkNotNull(context);
            return new AppComponentImpl(context);
        }
    }

    public static final class AppComponentImpl implements AppComponent {
        public final Context context;
        public final AppComponentImpl self = this;

        public AppComponentImpl(Context context) {
            this.context = context;
        }

        @Override
        public Bridge createDelegate() {
            return BridgeFactory.provideBridge(context);
        }
    }
}
