/*
 * Provider method that builds the obstructions controller for a fragment activity through the UI
 * module's shared factory, and throws if that factory returns null.
 */
package app.components;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ui.obstructions.ObstructionsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ActivityObstructionsModule implements Factory<ObstructionsController> {
    public static ObstructionsController provideObstructions(FragmentActivity fragmentActivity) {
        return Preconditions.<ObstructionsController>checkNotNullFromProvides(
                ObstructionsUiModule.factory.createObstructionsView(fragmentActivity));
    }
}
