/*
 * Supplies the orientation sensor for injection by calling a shared factory on
 * ObstructionsUiModule, throwing if that factory returns null.
 */
package app.components;

import app.orientation.OrientationSensor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ScreenModule implements Factory<OrientationSensor> {
    public static OrientationSensor provideScreenModel() {
        return Preconditions.<OrientationSensor>checkNotNullFromProvides(
                ObstructionsUiModule.factory.createObstructionsController());
    }
}
