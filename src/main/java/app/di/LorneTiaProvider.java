package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.lornetia.LorneTia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Abstract and without get(); callers use provideLorneTia directly, which fails on a null
 * result.
 */
public abstract class LorneTiaProvider implements Factory<LorneTia> {
    public static LorneTia provideLorneTia(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getLorneTia(activity));
    }
}
