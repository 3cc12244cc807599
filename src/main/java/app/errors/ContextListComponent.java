/*
 * Builds a small graph that turns an Android Context into a list from
 * ErrorReporterModule.discoverReporters. The factory null-checks the context, wraps it in an
 * InstanceFactory and chains it into ContextListProvider. The list provider is memoized with
 * DoubleCheck, so each getList on one component returns the same list once discovery has
 * succeeded.
 */
package app.errors;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

public abstract class ContextListComponent {
    public static ListComponent.ListComponentFactory createFactory() {

        return new ContextComponentFactory();
    }

    public static final class ContextComponentFactory implements ListComponent.ListComponentFactory {
        public ContextComponentFactory() {
        }

        @Override
        public ListComponent create(Context context) {
            Preconditions.checkNotNull(context);
            return new ListComponentImpl(context);
        }
    }

    public static final class ListComponentImpl implements ListComponent {
        public final ListComponentImpl self = this;

        public Provider contextProvider;

        public Provider<List> listProvider;

        public ListComponentImpl(Context context) {

            initialize(context);

        }

        public final void initialize(final Context context) {
            this.contextProvider = InstanceFactory.create(context);

            this.listProvider = dagger.internal.DoubleCheck.provider(ContextListProvider.create(contextProvider));

        }

        @Override
        public List getList() {
            // The first successful call does the discovery; later calls return the cached list.
            return listProvider.get();
        }
    }
}
