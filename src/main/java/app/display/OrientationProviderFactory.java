/*
 * Supplies the OrientationSensor from DisplayModule with a null check. create and get both return
 * whatever the module yields on that call.
 */
package app.display;

import com.ixtenix.felis.ui.orientation.OrientationSensor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrientationProviderFactory implements Factory<OrientationSensor> {
    public static OrientationSensor create() {
        return Preconditions.checkNotNullFromProvides(DisplayModule.Companion.provideOrientationSensor());
    }

    @Override
    public OrientationSensor get() {
        return create();
    }
}
