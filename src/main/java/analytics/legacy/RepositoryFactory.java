/*
 * Supplies Dagger with an AnalyticsDatabaseCallback. Each get() builds a new callback: it asks the
 * storage provider for its helper right away, but wraps the parser provider in DoubleCheck.lazy so
 * that no parser is created until the callback first needs one.
 */
package analytics.legacy;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory for AnalyticsDatabaseCallback: the legacy events database (null when absent) and
 * a lazily built JSON parser.
 */
public final class RepositoryFactory implements Factory<AnalyticsDatabaseCallback> {
    private final Provider<BqEventDatabaseHelper> storageProvider;
    private final Provider<JsonParser> jsonParserProvider;

    public RepositoryFactory(Provider<BqEventDatabaseHelper> storageProvider, Provider<JsonParser> jsonParserProvider) {
        this.storageProvider = storageProvider;
        this.jsonParserProvider = jsonParserProvider;
    }

    public static RepositoryFactory create(Provider<BqEventDatabaseHelper> storageProvider, Provider<JsonParser> jsonParserProvider) {
        return new RepositoryFactory(storageProvider, jsonParserProvider);
    }

    @Override
    public AnalyticsDatabaseCallback get() {
        // DoubleCheck.lazy calls the parser provider on the first Lazy.get() and then returns that
        // same instance on every later get().
        return new AnalyticsDatabaseCallback(storageProvider.get(), DoubleCheck.lazy(jsonParserProvider));
    }
}
