/*
 * Supplies the list of ErrorReportingProvider objects by passing the Context from its provider to
 * ReporterLoader.loadReporters, and throws if that returns null. Without a caching wrapper, each
 * get call loads the list again.
 */
package app.errorreporting;

import android.content.Context;

import com.ixtenix.felis.errorreporting.ErrorReportingProvider;

import dagger.internal.Preconditions;

import java.util.List;

public final class ErrorReporterListFactory implements dagger.internal.Factory<List<ErrorReportingProvider>> {

    public final javax.inject.Provider<Context> contextProvider;

    public ErrorReporterListFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ErrorReporterListFactory create(javax.inject.Provider<Context> contextProvider) {
        return new ErrorReporterListFactory(contextProvider);
    }

    public static List<ErrorReportingProvider> provideErrorReporters(Context context) {
        // An empty list passes the null check and is returned as is.
        return Preconditions.checkNotNullFromProvides(ReporterLoader.loadReporters(context));
    }

    @Override
    public List<ErrorReportingProvider> get() {
        return provideErrorReporters(contextProvider.get());
    }
}
