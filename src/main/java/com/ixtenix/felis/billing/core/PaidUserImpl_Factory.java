/*
 * Supplies PaidUserImpl to Dagger. Five dependencies are resolved immediately, and three, the
 * restore helper, SharedPreferences and the dispatcher, are passed as dagger.Lazy wrappers. Those
 * three are not requested from their providers until PaidUserImpl first calls get() on them, so
 * building a PaidUserImpl does not by itself build a PaidUserRestore.
 */
package com.ixtenix.felis.billing.core;

import android.content.SharedPreferences;

import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PaidUserImpl_Factory implements Factory<PaidUserImpl> {
    public final Provider<AppInfo> deviceInfo;
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<PurchaseNotifier> notifier;
    public final Provider<Config> config;
    public final Provider<PurchaseRepository> repository;
    public final Provider<PaidUserRestore> restore;
    public final Provider<CoroutineScope> scope;
    public final Provider<SharedPreferences> preferences;

    /**
     * create(), newInstance() and get() all use this parameter order, which differs from the order
     * in which the fields are declared.
     */
    public PaidUserImpl_Factory(Provider<PurchaseNotifier> notifier, Provider<Config> config, Provider<PurchaseRepository> repository, Provider<PaidUserRestore> restore, Provider<SharedPreferences> preferences, Provider<AppInfo> deviceInfo, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher) {
        this.notifier = notifier;
        this.config = config;
        this.repository = repository;
        this.restore = restore;
        this.preferences = preferences;
        this.deviceInfo = deviceInfo;
        this.scope = scope;
        this.dispatcher = dispatcher;
    }

    public static PaidUserImpl_Factory create(Provider<PurchaseNotifier> notifier, Provider<Config> config, Provider<PurchaseRepository> repository, Provider<PaidUserRestore> restore, Provider<SharedPreferences> preferences, Provider<AppInfo> deviceInfo, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher) {
        return new PaidUserImpl_Factory(notifier, config, repository, restore, preferences, deviceInfo, scope, dispatcher);
    }

    /**
     * Callers that bypass the factory must supply Lazy wrappers for restore, preferences and
     * dispatcher themselves, for example by applying DoubleCheck.lazy to a provider.
     */
    public static PaidUserImpl newInstance(PurchaseNotifier notifier, Config config, PurchaseRepository repository, dagger.Lazy<PaidUserRestore> restore, dagger.Lazy<SharedPreferences> preferences, AppInfo deviceInfo, CoroutineScope scope, dagger.Lazy<CoroutineDispatcher> dispatcher) {
        return new PaidUserImpl(notifier, config, repository, restore, preferences, deviceInfo, scope, dispatcher);
    }

    @Override
    public PaidUserImpl get() {
        // The eager providers are queried left to right: notifier, config, repository, deviceInfo,
        // scope. Each of the three DoubleCheck.lazy wrappers calls its provider at most once, on
        // first use, and caches that value for this PaidUserImpl.
        return newInstance(this.notifier.get(), this.config.get(), this.repository.get(), DoubleCheck.lazy(this.restore), DoubleCheck.lazy(this.preferences), this.deviceInfo.get(), this.scope.get(), DoubleCheck.lazy(this.dispatcher));
    }
}
