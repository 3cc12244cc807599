/*
 * Supplies the AdInventory by calling NavidadAdsFinder.INSTANCE.findProvider(). The static
 * interface method forwards to the single SettingsModuleImpl instance exposed as Companion.
 */
package adsloader;

import app.ads4.AdInventory;

import ads.NavidadAdsFinder;

public interface SettingsModule {
    SettingsModuleImpl Companion = SettingsModuleImpl.instance;

    final class SettingsModuleImpl {
        public static final SettingsModuleImpl instance = new SettingsModuleImpl();

        public final AdInventory provideSettings() {
            return NavidadAdsFinder.INSTANCE.findProvider();
        }
    }

    static AdInventory provideSettings() {
        return Companion.provideSettings();
    }
}
