/*
 * Dagger factory that builds O7AnalyticsLegacyDatabaseMigration from a LegacyEventStore provider
 * and a JsonParser provider. create only wraps the two providers, and get calls newMigration each
 * time, so every get returns a new migration.
 */
package app.legacyevent;

import com.ixtenix.felis.core.analytics.tracker.o7.migration.O7AnalyticsLegacyDatabaseMigration;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyDatabaseMigrationFactory implements Factory<O7AnalyticsLegacyDatabaseMigration> {
    public final Provider<LegacyEventStore> migrationProvider;
    public final Provider<JsonParser> jsonParserProvider;

    public LegacyDatabaseMigrationFactory(Provider<LegacyEventStore> migrationProvider, Provider<JsonParser> jsonParserProvider) {
        this.migrationProvider = migrationProvider;
        this.jsonParserProvider = jsonParserProvider;
    }

    public static LegacyDatabaseMigrationFactory create(Provider<LegacyEventStore> migrationProvider, Provider<JsonParser> jsonParserProvider) {
        return new LegacyDatabaseMigrationFactory(migrationProvider, jsonParserProvider);
    }

    /**
     * Static construction path used by get; it takes an already resolved store and a lazily
     * resolved parser.
     */
    public static O7AnalyticsLegacyDatabaseMigration newMigration(LegacyEventStore eventStore, dagger.Lazy<JsonParser> jsonParser) {
        return new O7AnalyticsLegacyDatabaseMigration(eventStore, jsonParser);
    }

    @Override
    public O7AnalyticsLegacyDatabaseMigration get() {
        // The store is resolved right away, but the parser provider is passed through
        // DoubleCheck.lazy instead of being resolved here.
        return newMigration(migrationProvider.get(), dagger.internal.DoubleCheck.lazy(jsonParserProvider));
    }
}
