/*
 * Supplies the BillingDatabase: get() reads a Context and a dispatcher from its two providers and
 * passes them to DatabaseModule.DatabaseProvider.provideDatabase. Nothing is cached here;
 * BillingComponentImpl wraps this factory in DoubleCheck so that a single database is shared.
 */
package app.billing;

import android.content.Context;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingDatabaseFactory implements Factory<BillingDatabase> {
  public final Provider<Context> contextProvider;

  /**
   * BillingComponentImpl supplies sharedDispatcherProvider here, which is component.getSharedDispatcher().
   * The value still arrives as the parameter named ioDispatcher below.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BillingDatabaseFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static BillingDatabaseFactory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BillingDatabaseFactory(contextProvider, dispatcherProvider);
  }

  public static BillingDatabase provideBillingDatabase(Context context, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws NullPointerException if provideDatabase returns null, so no
    // caller ever receives a null database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.DatabaseProvider.provideDatabase(context, ioDispatcher));
  }

  @Override
  public BillingDatabase get() {
    return provideBillingDatabase(contextProvider.get(), dispatcherProvider.get());
  }
}
