package app.errorreporting;

import android.content.Context;

import com.ixtenix.felis.errorreporting.ErrorReporterProvider;

import dagger.internal.Preconditions;

import java.util.List;

public final class ErrorReporterListFactory implements app.errorreporting.Factory<List<ErrorReporterProvider>> {

    public final javax.inject.Provider<Context> contextProvider;

    public ErrorReporterListFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ErrorReporterListFactory create(javax.inject.Provider<Context> contextProvider) {
        return new ErrorReporterListFactory(contextProvider);
    }

    /**
     * checkNotNullFromProvides throws if ReporterLoader returns null, so callers never receive a
     * null list.
     */
    public static List<ErrorReporterProvider> provideErrorReporters(Context context) {
        return Preconditions.checkNotNullFromProvides(ReporterLoader.loadReporters(context));
    }

    @Override
    public List<ErrorReporterProvider> get() {
        // Loads the list again on every call. ErrorReporterComponent wraps this factory so the
        // list is loaded only once.
        return provideErrorReporters(contextProvider.get());
    }
}
