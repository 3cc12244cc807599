/*
 * A Dagger factory whose only state is the application provider: each get() reads the Application
 * and wraps it in a new ProcessLifecycleProvider, which it returns as the ApplicationState.
 */
package lifecycle;

import android.app.Application;

import app.lifecycle.ApplicationState;
import app.lifecycle.ProcessLifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies the process-wide {@link ApplicationState} for the given application.
 */
public final class ApplicationLifecycleFactory implements Factory<ApplicationState> {
    private final Provider<Application> applicationProvider;

    public ApplicationLifecycleFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationLifecycleFactory create(Provider<Application> applicationProvider) {
        return new ApplicationLifecycleFactory(applicationProvider);
    }

    @Override
    public ApplicationState get() {
        // The provider is read on every call, never in the constructor.
        return new ProcessLifecycleProvider(applicationProvider.get());
    }
}
