/*
 * Supplies the InstallDetector from ServiceLocator through a static method that rejects null with
 * NullPointerException.
 */
package app.di;

import com.ixtenix.felis.core.installdetector.InstallDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class InstallDetectorModule implements Factory<InstallDetector> {
    public static InstallDetector provideInstallDetector() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getInstallDetector());
    }
}
