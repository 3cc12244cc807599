/*
 * Declares the operations a per-activity injection component offers, together with the nested
 * Factory that builds one. The Factory takes the application context, lifecycle owner, the two
 * engine bindings and the activity. A component must be obtained from Factory.create before any of
 * its three methods is called.
 */
package app.di;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.LegacyEngineBinding;
import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.lornetia.LorneTiaController;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;

/**
 * injectMainActivity fills the activity's fields. obstructions() and lorneTia() resolve a new
 * value on each call.
 */
public interface EngineComponentApi {
    void injectMainActivity(MainActivity mainActivity);

    ObstructionsController obstructions();

    LorneTiaController lorneTia();

    interface Factory {
        EngineComponentApi create(Context appContext,
                                  LifecycleOwner lifecycleOwner,
                                  EngineBinding engineBinding,
                                  LegacyEngineBinding legacyEngineBinding,
                                  FragmentActivity activity
        );
    }
}
