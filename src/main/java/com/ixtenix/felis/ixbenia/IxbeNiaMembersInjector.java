/*
 * Fills the seven dependency fields of an IxbeNiaImpl. injectFields takes one value from each
 * public provider field and hands it to the matching static setter, which writes it straight into
 * the target's field. injectMembers is the untyped entry point: it casts its argument and
 * delegates to injectFields. All seven providers must be assigned before injectFields is called,
 * because each one is dereferenced without a check.
 */
package com.ixtenix.felis.ixbenia;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

import app.lifecycle.LifecycleProvider;
import app.evvenia.RewardTimerController;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Assigns IxbeNiaImpl fields from providers. The static setters let a single field be assigned
 * without any provider.
 */
public final class IxbeNiaMembersInjector {
    /**
     * Each provider's get() is called once per injectFields call; the provider decides whether
     * that returns a shared object or a new one.
     */
    public Provider<FragmentActivity> activityProvider;
    public Provider<Config> configProvider;
    public Provider<CoroutineScope> mainScopeProvider;
    public Provider<JsonParser> jsonParserProvider;
    public Provider<LifecycleProvider> applicationStateProvider;
    public Provider<CoroutineDispatcher> storageDispatcherProvider;
    public Provider<RewardTimerController> rewardHandlerProvider;

    public static void setActivity(IxbeNiaImpl ixbeNiaImpl, FragmentActivity fragmentActivity) {
        ixbeNiaImpl.activity = fragmentActivity;
    }

    public static void setApplicationState(IxbeNiaImpl ixbeNiaImpl, LifecycleProvider lifecycleProvider) {
        ixbeNiaImpl.applicationState = lifecycleProvider;
    }

    public static void setConfig(IxbeNiaImpl ixbeNiaImpl, Config config) {
        ixbeNiaImpl.config = config;
    }

    public static void setJsonParser(IxbeNiaImpl ixbeNiaImpl, JsonParser jsonParser) {
        ixbeNiaImpl.jsonParser = jsonParser;
    }

    public static void setMainScope(IxbeNiaImpl ixbeNiaImpl, CoroutineScope mainScope) {
        ixbeNiaImpl.mainScope = mainScope;
    }

    public static void setRewardHandler(IxbeNiaImpl ixbeNiaImpl, RewardTimerController rewardTimerController) {
        ixbeNiaImpl.rewardHandler = rewardTimerController;
    }

    public static void setStorageDispatcher(IxbeNiaImpl ixbeNiaImpl, CoroutineDispatcher storageDispatcher) {
        ixbeNiaImpl.storageDispatcher = storageDispatcher;
    }

    /**
     * Assigns config first and activity last. A null provider or a get() that throws stops the
     * sequence, so fields earlier in the order keep their new values and later ones keep what they
     * had.
     */
    public void injectFields(IxbeNiaImpl ixbeNiaImpl) {
        setConfig(ixbeNiaImpl, this.configProvider.get());
        setApplicationState(ixbeNiaImpl, this.applicationStateProvider.get());
        setRewardHandler(ixbeNiaImpl, this.rewardHandlerProvider.get());
        setJsonParser(ixbeNiaImpl, this.jsonParserProvider.get());
        setMainScope(ixbeNiaImpl, this.mainScopeProvider.get());
        setStorageDispatcher(ixbeNiaImpl, this.storageDispatcherProvider.get());
        setActivity(ixbeNiaImpl, this.activityProvider.get());
    }

    /**
     * An argument that is not a IxbeNiaImpl throws ClassCastException before any provider is
     * used.
     */
    public void injectMembers(Object o) {
        injectFields((IxbeNiaImpl) o);
    }
}
