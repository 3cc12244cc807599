/*
 * Fills the injectable fields of a ComplianceImpl that already exists, instead of passing values
 * through its constructor. injectMembers casts the object to ComplianceImpl and calls
 * injectFields, which calls get() on each of the twelve provider fields. Each value goes to the
 * matching static inject method, and that method writes one field on the instance. The static
 * methods can also be called one at a time by code that already holds the values.
 */
package com.evvavex.core;

import androidx.lifecycle.Lifecycle;

import app.compliance2.ComplianceCheckerProvider;

import com.a11.compliance.api.data.PreferencesProvider;
import com.evvavex.core.collector.PreferenceCollectorController;
import com.evvavex.core.collector.PreferenceCollectorPresenter;
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.state.IabDataVisibilityUpdater;
import com.a11.compliance.core.state.UpdateStateController;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ComplianceImpl_MembersInjector {

  /**
   * None of the twelve provider fields is set in this class, so they start as null. They must all
   * be assigned before injectFields runs, or the first unset one causes a NullPointerException.
   */
  public Provider<CoroutineScope> ioDispatcher;

  public Provider<CoroutineDispatcher> scope;

  public Provider<PersistenceSerializer> persistence;

  public Provider<SharedPreferencesDataProvider> sharedPreferencesDataProvider;

  public Provider<ComplianceCheckerProvider> dataStore;

  public Provider<PreferenceCollectorController> preferenceCollectorController;

  public Provider<PreferenceCollectorPresenter> collectorStore;

  public Provider<IabDataVisibilityUpdater> iabDataVisibilityUpdater;

  public Provider<UpdateStateController> updateStateController;

  public Provider<PreferencesProvider> adsDataSource;

  public Provider<AdvertisingIdInfoManager> advertisingIdInfoManager;

  public Provider<Lifecycle> lifecycle;

  /**
   * Writes to the ComplianceImpl field named getAdvertisingIdInfoManager, not to a field named
   * advertisingIdInfoManager.
   */
  public static void injectAdvertisingIdInfoManager(ComplianceImpl instance,
      AdvertisingIdInfoManager advertisingIdInfoManager) {
    instance.getAdvertisingIdInfoManager = advertisingIdInfoManager;
  }

  public static void injectDataStore(ComplianceImpl instance,
      ComplianceCheckerProvider dataStore) {
    instance.dataStore = dataStore;
  }

  /**
   * The CoroutineDispatcher goes into the field named scope, while injectIoDispatcher below puts
   * the CoroutineScope into ioDispatcher, so the types, not the names, show what each holds.
   */
  public static void injectScope(ComplianceImpl instance,
      CoroutineDispatcher scope) {
    instance.scope = scope;
  }

  public static void injectIabDataVisibilityUpdater(ComplianceImpl instance,
      IabDataVisibilityUpdater iabDataVisibilityUpdater) {
    instance.iabDataVisibilityUpdater = iabDataVisibilityUpdater;
  }

  public static void injectPersistence(ComplianceImpl instance,
      PersistenceSerializer persistence) {
    instance.persistence = persistence;
  }

  public static void injectPreferenceCollectorController(ComplianceImpl instance,
      PreferenceCollectorController preferenceCollectorController) {
    instance.preferenceCollectorController = preferenceCollectorController;
  }

  public static void injectCollectorStore(ComplianceImpl instance,
      PreferenceCollectorPresenter collectorStore) {
    instance.collectorStore = collectorStore;
  }

  public static void injectAdsDataSource(ComplianceImpl instance,
      PreferencesProvider adsDataSource) {
    instance.adsDataSource = adsDataSource;
  }

  public static void injectLifecycle(ComplianceImpl instance, Lifecycle lifecycle) {
    instance.lifecycle = lifecycle;
  }

  public static void injectIoDispatcher(ComplianceImpl instance, CoroutineScope ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectSharedPreferencesDataProvider(ComplianceImpl instance,
      SharedPreferencesDataProvider sharedPreferencesDataProvider) {
    instance.sharedPreferencesDataProvider = sharedPreferencesDataProvider;
  }

  public static void injectUpdateStateController(ComplianceImpl instance,
      UpdateStateController updateStateController) {
    instance.updateStateController = updateStateController;
  }

  /**
   * Fields are set one after another in this fixed order. If a provider throws partway through,
   * the fields before it are already assigned and the fields after it keep their old values, so
   * the instance is left half filled.
   */
  public void injectFields(ComplianceImpl instance) {
    injectIoDispatcher(instance, this.ioDispatcher.get());
    injectScope(instance, this.scope.get());
    injectPersistence(instance, this.persistence.get());
    injectSharedPreferencesDataProvider(instance, this.sharedPreferencesDataProvider.get());
    injectDataStore(instance, this.dataStore.get());
    injectPreferenceCollectorController(instance, this.preferenceCollectorController.get());
    injectCollectorStore(instance, this.collectorStore.get());
    injectIabDataVisibilityUpdater(instance, this.iabDataVisibilityUpdater.get());
    injectUpdateStateController(instance, this.updateStateController.get());
    injectAdsDataSource(instance, this.adsDataSource.get());
    injectAdvertisingIdInfoManager(instance, this.advertisingIdInfoManager.get());
    injectLifecycle(instance, this.lifecycle.get());
  }

  /**
   * The cast throws ClassCastException for any object that is not a ComplianceImpl, before any
   * field is touched.
   */
  public void injectMembers(Object instance) {
    injectFields((ComplianceImpl) instance);
  }
}
