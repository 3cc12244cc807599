/*
 * Builds the BillingDatabase from a Context and a CoroutineDispatcher, both read from providers
 * when get() is called, by delegating to DatabaseModule.INSTANCE.provideDatabase. The factory
 * itself creates a new database on every get(). Sharing one database depends on the caller
 * wrapping this factory, which the billing component does with DoubleCheck.
 */
package app.billing2;

import android.content.Context;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import provision.InstanceProvider;

public final class BillingDatabaseFactory implements Factory<BillingDatabase> {
    public final InstanceProvider<Context> contextProvider;
    /**
     * The dispatcher that provideDatabase receives as its scope argument; the component fills it
     * from the secondary scope of FelisComponents.
     */
    public final InstanceProvider<CoroutineDispatcher> scopeProvider;

    public BillingDatabaseFactory(InstanceProvider<Context> contextProviderParam, InstanceProvider<CoroutineDispatcher> scopeProviderParam) {
        this.contextProvider = contextProviderParam;
        this.scopeProvider = scopeProviderParam;
    }

    public static BillingDatabaseFactory create(InstanceProvider<Context> contextProviderParam, InstanceProvider<CoroutineDispatcher> scopeProviderParam) {
        return new BillingDatabaseFactory(contextProviderParam, scopeProviderParam);
    }

    /**
     * Static so callers that already hold a context and dispatcher can build a database without
     * creating a factory; a null result becomes a NullPointerException.
     */
    public static BillingDatabase provideBillingDatabase(Context context, CoroutineDispatcher scope) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context, scope));
    }

    @Override
    public BillingDatabase get() {
        return provideBillingDatabase(contextProvider.get(), scopeProvider.get());
    }
}
