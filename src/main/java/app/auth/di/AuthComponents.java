/*
 * Hand-written Dagger-style component for AuthComponent. The factory rejects null arguments and
 * builds a Component that keeps only the activity. Each getFeatureTracker call loads a provider
 * for that activity and creates a new session from it and the shared Authentication.
 */
package app.auth.di;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Preconditions;

import gamecenter.GameCenterAuthenticatedProxy;
import gamecenter.AuthProvider;

public abstract class AuthComponents {

    public static final class Component implements AuthComponent {
        public final Component self = this;
        public final Activity activity;

        public Component(Activity activity, Context context) {
            this.activity = activity;
        }

        @Override
        public GameCenterAuthenticatedProxy getFeatureTracker() {
            // Builds a new session on every call; nothing is cached between calls.
            return AuthenticationLoader.createSession(AuthenticationProvider.getAuthentication(), getProvider());
        }

        public AuthProvider getProvider() {
            return AuthenticationLoader.loadProvider(activity);
        }
    }

    public static AuthComponent.Factory factory() {
        return new Factory();
    }

    public static final class Factory implements AuthComponent.Factory {
        public Factory() {}

        @Override
        public AuthComponent create(Activity activity, Context context) {
            // Both arguments must be non-null even though the context is not stored.
            Preconditions.checkNotNull(activity);
            Preconditions.checkNotNull(context);
            return new Component(activity, context);
        }
    }
}
