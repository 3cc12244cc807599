/*
 * Fills a ComplianceImpl's dependencies by writing each one straight into its field, one static
 * method per field. Nothing is checked: a null argument is stored as is, and calling a method
 * twice replaces the earlier value. Being abstract with only static methods, the class holds no
 * state, and the methods can be called in any order.
 */
package com.a11.compliance.core;

import androidx.lifecycle.Lifecycle;
import com.a11.compliance.api.data.PreferenceStore;
import com.a11.compliance.core.collector.PreferenceCollectorController;
import com.a11.compliance.core.collector.PreferenceSettingsController;
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager;
import com.a11.compliance.core.data.agerange.AgeRangeManager;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.state.IabDataVisibilityUpdater;
import com.a11.compliance.core.state.UpdateStateController;
import compliance.checker.ComplianceCheckerFactory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Assigns every dependency of a ComplianceImpl directly into its fields.
 */
public abstract class ComplianceImplInjector {
    public static void injectScope(ComplianceImpl instance, CoroutineScope scope) {
        instance.scope = scope;
    }

    /**
     * The dispatcher is stored apart from the scope, so the two are set by two separate calls.
     */
    public static void injectDefaultDispatcher(ComplianceImpl instance, CoroutineDispatcher defaultDispatcher) {
        instance.defaultDispatcher = defaultDispatcher;
    }

    /**
     * Stored in the field named persistence, not serializer.
     */
    public static void injectSerializer(ComplianceImpl instance, PersistenceSerializer persistence) {
        instance.persistence = persistence;
    }

    /**
     * Lands in sharedPreferenceDataProvider.
     */
    public static void injectSharedPreferences(ComplianceImpl instance, SharedPreferencesDataProvider sharedPreferenceDataProvider) {
        instance.sharedPreferenceDataProvider = sharedPreferenceDataProvider;
    }

    /**
     * The ComplianceCheckerFactory comes from the compliance.checker package, not from this core
     * package.
     */
    public static void injectCheckerFactory(ComplianceImpl instance, ComplianceCheckerFactory checkerFactory) {
        instance.checkerFactory = checkerFactory;
    }

    public static void injectPreferenceCollectorController(ComplianceImpl instance, PreferenceCollectorController preferenceCollectorController) {
        instance.preferenceCollectorController = preferenceCollectorController;
    }

    public static void injectPreferenceSettingsController(ComplianceImpl instance, PreferenceSettingsController preferenceSettingsController) {
        instance.preferenceSettingsController = preferenceSettingsController;
    }

    public static void injectIabDataVisibilityUpdater(ComplianceImpl instance, IabDataVisibilityUpdater iabDataVisibilityUpdater) {
        instance.iabDataVisibilityUpdater = iabDataVisibilityUpdater;
    }

    /**
     * The UpdateStateController lands in the field named stateUpdater; search that name when
     * tracing its uses.
     */
    public static void injectUpdateStateController(ComplianceImpl instance, UpdateStateController stateUpdater) {
        instance.stateUpdater = stateUpdater;
    }

    /**
     * The PreferenceStore lands in the field named preferences.
     */
    public static void injectPreferenceStore(ComplianceImpl instance, PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectAdvertisingIdInfoManager(ComplianceImpl instance, AdvertisingIdInfoManager advertisingIdInfoManager) {
        instance.advertisingIdInfoManager = advertisingIdInfoManager;
    }

    public static void injectAgeRangeManager(ComplianceImpl instance, AgeRangeManager ageRangeManager) {
        instance.ageRangeManager = ageRangeManager;
    }

    /**
     * Takes the Lifecycle as given; which lifecycle is passed is up to the caller.
     */
    public static void injectProcessLifecycle(ComplianceImpl instance, Lifecycle processLifecycle) {
        instance.processLifecycle = processLifecycle;
    }
}
