/*
 * Singleton that hands out Logger3 values by fixed tag names: each method returns whatever
 * NameRegistry.interned gives for its own literal and keeps no state of its own.
 */
package app.services;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public final class ServiceLocator {
    /**
     * Eager instance created at class initialization; the class has no fields, so every caller can
     * share it.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public Logger3 advertisingId() {
        // Tags are exact string literals, so changing one changes which registry entry callers
        // receive.
        return NameRegistry.interned("AdvertisingId");
    }

    public Logger3 analytics() {
        return NameRegistry.interned("Analytics");
    }

    public Logger3 countryManager() {
        return NameRegistry.interned("CountryManager");
    }

    public Logger3 lanviTec() {
        return NameRegistry.interned("LanviTec");
    }

    public Logger3 environmentInfo() {
        return NameRegistry.interned("EnvironmentInfo");
    }

    public Logger3 fileManager() {
        return NameRegistry.interned("FileManager");
    }

    public Logger3 heartbeat() {
        return NameRegistry.interned("Heartbeat");
    }

    public Logger3 installedApps() {
        return NameRegistry.interned("InstalledApps");
    }

    public Logger3 inventory() {
        return NameRegistry.interned("Inventory");
    }

    public Logger3 largeScreen() {
        return NameRegistry.interned("LargeScreen");
    }

    public Logger3 notifications() {
        return NameRegistry.interned("Notifications");
    }

    public Logger3 remoteConfig() {
        return NameRegistry.interned("RemoteConfig");
    }

    public Logger3 session() {
        return NameRegistry.interned("Session");
    }

    public Logger3 staticHub() {
        return NameRegistry.interned("StaticHub");
    }

    public Logger3 uid() {
        return NameRegistry.interned("UID");
    }
}
