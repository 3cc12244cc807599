/*
 * Creates a small dependency graph that takes an Android Context and exposes the list of
 * error-reporting providers. factory returns a ComponentFactory whose create checks the Context
 * for null and builds ErrorReporterComponentImpl. That class wraps the Context in a provider and
 * chains it into ErrorReporterListFactory. The list is loaded on the first getReporters call and
 * then cached by DoubleCheck for the component's lifetime.
 */
package app.errorreporting;

import android.content.Context;

import com.ixtenix.felis.errorreporting.ErrorReportingProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

public final class ErrorReporterComponent {

    public static final class ErrorReporterComponentImpl implements ErrorReporterSource {
        public Provider<List<ErrorReportingProvider>> errorReporters;

        public Provider<Context> contextProvider;

        public final ErrorReporterComponentImpl self = this;

        public ErrorReporterComponentImpl(Context context) {
            initialize(context);
        }

        public final void initialize(Context context) {
            // contextProvider must be assigned before errorReporters, because
            // ErrorReporterListFactory.create captures the current value of this field.
            this.contextProvider = InstanceFactory.create(context);
            errorReporters =
                    DoubleCheck.provider(ErrorReporterListFactory.create(contextProvider));
        }

        @Override
        public List<ErrorReportingProvider> getReporters() {
            // Later calls return the same cached list; DoubleCheck makes the first load happen
            // only once, even under concurrent calls.
            return errorReporters.get();
        }
    }

    public static final class ComponentFactory implements ErrorReporterSource.Factory {

        @Override
        public ErrorReporterSource create(Context context) {
            Preconditions.checkNotNull(context);
            return new ErrorReporterComponentImpl(context);
        }
    }

    public static ErrorReporterSource.Factory factory() {
        return new ComponentFactory();
    }
}
