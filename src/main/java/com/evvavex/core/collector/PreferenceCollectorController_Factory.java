/*
 * Builds PreferenceCollectorController objects from ten providers, which the constructor or
 * create() stores in fields. Each get() resolves all ten in declaration order and passes the
 * results to newInstance, which calls the PreferenceCollectorController constructor with the same
 * ten values in the same order. Several field names differ from the types they carry, so the types
 * and argument positions are what decide where each value lands. A new controller is built on
 * every get(); any sharing between controllers comes only from what the providers return.
 */
package com.evvavex.core.collector;

import android.content.Context;

import com.evvavex.core.ComplianceSettings;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;

import ads.rewarded.factory.EvaluatorFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PreferenceCollectorController_Factory implements Factory<PreferenceCollectorController> {
  public final Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

  public final Provider<Analytics> analyticsProvider;

  /**
   * Holds the PersistenceDataController, which is a different type from the PersistenceSerializer
   * held in persistenceStoreProvider below; both end up in the controller.
   */
  public final Provider<PersistenceDataController> persistenceProvider;

  /**
   * Supplies a CollectorListener, and implProvider supplies a CollectorListener2. They are two
   * distinct types that take the fourth and fifth constructor slots.
   */
  public final Provider<CollectorListener> analyticsControllerProvider;

  public final Provider<CollectorListener2> implProvider;

  /**
   * Supplies an EvaluatorFactory, passed sixth to the controller.
   */
  public final Provider<EvaluatorFactory> collectorDataProvider;

  public final Provider<PersistenceSerializer> persistenceStoreProvider;

  public final Provider<ComplianceSettings> complianceProvider;

  /**
   * Carries the CoroutineScope, not a dispatcher, as its declared type shows.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;

  public final Provider<Context> contextProvider;

  public PreferenceCollectorController_Factory(
      Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
      Provider<Analytics> analyticsProvider, Provider<PersistenceDataController> persistenceProvider,
      Provider<CollectorListener> analyticsControllerProvider, Provider<CollectorListener2> implProvider,
      Provider<EvaluatorFactory> collectorDataProvider,
      Provider<PersistenceSerializer> persistenceStoreProvider,
      Provider<ComplianceSettings> complianceProvider,
      Provider<CoroutineScope> ioDispatcherProvider, Provider<Context> contextProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.persistenceProvider = persistenceProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.implProvider = implProvider;
    this.collectorDataProvider = collectorDataProvider;
    this.persistenceStoreProvider = persistenceStoreProvider;
    this.complianceProvider = complianceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceCollectorController get() {
    // The providers are called left to right, so a provider that throws stops the later ones from
    // being called and no controller is created.
    return newInstance(sharedPreferencesProvider.get(), analyticsProvider.get(), persistenceProvider.get(), analyticsControllerProvider.get(), implProvider.get(), collectorDataProvider.get(), persistenceStoreProvider.get(), complianceProvider.get(), ioDispatcherProvider.get(), contextProvider.get());
  }

  public static PreferenceCollectorController_Factory create(
      Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
      Provider<Analytics> analyticsProvider, Provider<PersistenceDataController> persistenceProvider,
      Provider<CollectorListener> analyticsControllerProvider, Provider<CollectorListener2> implProvider,
      Provider<EvaluatorFactory> collectorDataProvider,
      Provider<PersistenceSerializer> persistenceStoreProvider,
      Provider<ComplianceSettings> complianceProvider,
      Provider<CoroutineScope> ioDispatcherProvider, Provider<Context> contextProvider) {
    return new PreferenceCollectorController_Factory(sharedPreferencesProvider, analyticsProvider, persistenceProvider, analyticsControllerProvider, implProvider, collectorDataProvider, persistenceStoreProvider, complianceProvider, ioDispatcherProvider, contextProvider);
  }

  /**
   * The parameter names repeat the field names, so each one here is a resolved instance of the
   * type shown, not a Provider.
   */
  public static PreferenceCollectorController newInstance(SharedPreferencesDataProvider sharedPreferencesProvider,
      Analytics analyticsProvider, PersistenceDataController persistenceProvider,
      CollectorListener analyticsControllerProvider, CollectorListener2 implProvider,
      EvaluatorFactory collectorDataProvider, PersistenceSerializer persistenceStoreProvider,
      ComplianceSettings complianceProvider, CoroutineScope ioDispatcherProvider,
      Context contextProvider) {
    // The argument order must match the PreferenceCollectorController constructor exactly, because
    // the two listener types and the two persistence types sit next to each other.
    return new PreferenceCollectorController(sharedPreferencesProvider, analyticsProvider, persistenceProvider, analyticsControllerProvider, implProvider, collectorDataProvider, persistenceStoreProvider, complianceProvider, ioDispatcherProvider, contextProvider);
  }
}
