/*
 * Component contract that hands out an obstructions controller. Its nested factory builds a
 * component from the dependencies component, the activity and the lifecycle coroutine scope.
 */
package app.components;

import androidx.activity.ComponentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.ui.obstructions.ObstructionsController;

import kotlinx.coroutines.CoroutineScope;

public interface ObstructionsComponent {
    ObstructionsController getObstructions();

    interface ObstructionsComponentFactory {
        ObstructionsComponent create(FelisComponent2 dependencies, ComponentActivity activity, CoroutineScope lifecycleScope);
    }
}
