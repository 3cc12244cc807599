/*
 * Dependency-free Dagger factory for AdInventory. create always returns one shared instance, held
 * by a holder class. Each get delegates to SettingsModule without caching.
 */
package adsloader;

import app.ads4.AdInventory;

import dagger.internal.Factory;

public final class SettingsFactory implements Factory<AdInventory> {

    public static abstract class SettingsFactoryHolder {
        public static final SettingsFactory instance = new SettingsFactory();
    }

    public static SettingsFactory create() {
        return SettingsFactoryHolder.instance;
    }

    public static AdInventory provideSettings() {
        return SettingsModule.provideSettings();
    }

    @Override
    public AdInventory get() {
        return provideSettings();
    }
}
