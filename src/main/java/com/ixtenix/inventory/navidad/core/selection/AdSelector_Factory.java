/*
 * Dagger factory that produces a DefaultAdSelectorSource from three injected providers. create
 * wraps the providers, newInstance builds a source from ready values, and get resolves each
 * provider and passes the results to newInstance.
 */
package com.ixtenix.inventory.navidad.core.selection;

import ad.factory.AdSelectorBuilder;
import ad.factory.AdSelectorProcessorFactory;
import ad.factory.StopConditionMapper;

import dagger.internal.Factory;

import inject.InstanceProvider;

public final class AdSelector_Factory implements Factory<DefaultAdSelectorSource> {
    /**
     * Field names do not match their types: configProvider supplies the AdSelectorBuilder,
     * settingsProvider the StopConditionMapper and stateProvider the AdSelectorProcessorFactory,
     * and they are passed in that order.
     */
    private final InstanceProvider<AdSelectorBuilder> configProvider;

    private final InstanceProvider<StopConditionMapper> settingsProvider;

    private final InstanceProvider<AdSelectorProcessorFactory> stateProvider;

    public AdSelector_Factory(InstanceProvider<AdSelectorBuilder> configProvider,
                                    InstanceProvider<StopConditionMapper> settingsProvider,
                                    InstanceProvider<AdSelectorProcessorFactory> stateProvider) {
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
    }

    public static AdSelector_Factory create(InstanceProvider<AdSelectorBuilder> configProvider,
                                                      InstanceProvider<StopConditionMapper> settingsProvider,
                                                      InstanceProvider<AdSelectorProcessorFactory> stateProvider) {
        return new AdSelector_Factory(configProvider, settingsProvider, stateProvider);
    }

    public static DefaultAdSelectorSource newInstance(AdSelectorBuilder configProvider,
                                                                 StopConditionMapper settingsProvider,
                                                                 AdSelectorProcessorFactory stateProvider) {
        return new DefaultAdSelectorSource(configProvider, settingsProvider, stateProvider);
    }

    @Override
    public DefaultAdSelectorSource get() {
        // Each call asks every provider again and constructs a new DefaultAdSelectorSource,
        // because no instance is kept here.
        return newInstance(configProvider.get(), settingsProvider.get(), stateProvider.get());
    }
}
