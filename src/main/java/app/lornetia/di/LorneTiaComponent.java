/*
 * Contract for a per-activity component: the nested Factory takes the parent component, activity,
 * scope and navigation, and the component exposes only lorneTia().
 */
package app.lornetia.di;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.lornetia.LorneTia;

import kotlinx.coroutines.CoroutineScope;

public interface LorneTiaComponent {

    interface Factory {
        LorneTiaComponent create(FelisComponent2 felisComponent2, FragmentActivity fragmentActivity, CoroutineScope scope, Navigation navigation);
    }

    LorneTia lorneTia();
}
